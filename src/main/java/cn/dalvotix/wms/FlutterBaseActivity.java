/*
 * Hosts a Flutter view inside a FragmentActivity by forwarding the Flutter embedding interfaces to
 * a FlutterActivityDelegate, which calls back into createFlutterView to build and show the view.
 * onCreate subscribes to the event bus, reads the "EXTRA_ROUTE" intent extra as the initial
 * Flutter route, lets the delegate create the view, then registers two plugins. Later lifecycle
 * calls reach flutterView only once it exists, back presses pop the Flutter route, and
 * FlutterEvent bus posts go to Dart over the "nativeHandler" channel.
 */
package cn.dalvotix.wms;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.dalvotix.libbase.bus.BusUtil;
import cn.dalvotix.libbase.bus.event.FlutterEvent;
import cn.dalvotix.wms.plugin.FlutterRouterPlugin;
import cn.dalvotix.wms.plugin.FlutterSpPlugin;

import io.flutter.app.FlutterActivityDelegate;
import io.flutter.app.FlutterActivityEvents;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

import org.greenrobot.eventbus.Subscribe;

public class FlutterBaseActivity extends FragmentActivity   implements FlutterView.Provider, PluginRegistry,
        FlutterActivityDelegate.ViewFactory {
    /**
     * The delegate gets this activity both as its host and as its view factory, so the view it
     * builds comes from createFlutterView below.
     */
    private final FlutterActivityDelegate delegate = new FlutterActivityDelegate(this, this);
    protected boolean isNeedCommonAnimatio = true;
    protected FlutterView flutterView;
    private String routeName="";

    /**
     * These three fields are the same delegate object, seen through the interfaces this class
     * forwards to it.
     */
    private final FlutterActivityEvents eventDelegate = delegate;
    private final FlutterView.Provider viewProvider = delegate;
    private final PluginRegistry pluginRegistry = delegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Subscribing here lets onEvent receive FlutterEvent posts for the life of the activity.
        BusUtil.INSTANCE.register(this);
        super.onCreate(savedInstanceState);
        // The route must be read before the delegate's onCreate, because that call builds the view
        // and createFlutterView reads routeName.
        routeName=getRouteExtra("EXTRA_ROUTE");
        eventDelegate.onCreate(savedInstanceState);
        initPlugin();
    }

    protected  void initPlugin(){
        // Each plugin gets its own registrar from the delegate, keyed by the channel name string.
        FlutterSpPlugin.registerWith(registrarFor("flutter.yhwms/sp"));
        FlutterRouterPlugin.registerWith(registrarFor("flutter.yhwms/router"));
    }

    /**
     * The null returned here is passed on to the FlutterView constructor in createFlutterView.
     */
    @Override
    public FlutterNativeView createFlutterNativeView() {
        return null;
    }

    @Override
    public boolean retainFlutterNativeView() {
        return false;
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        return pluginRegistry.registrarFor(pluginKey);
    }

    /**
     * Reports false for every key without asking the delegate.
     */
    @Override
    public boolean hasPlugin(String pluginKey) {
        return false;
    }

    @Override
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return pluginRegistry.valuePublishedByPlugin(pluginKey);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public FlutterView getFlutterView() {
        return  viewProvider.getFlutterView();
    }


    // Activity lifecycle methods
    @Override
    protected void onStart() {
        super.onStart();
        eventDelegate.onStart();
        // Skips the forward when no view has been created yet.
        if (flutterView==null){
            return ;
        }
        flutterView.onStart();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (flutterView==null){
            return ;
        }
        flutterView.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (flutterView==null){
            return ;
        }
        flutterView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterView==null ){
            return ;
        }

        flutterView.destroy();

        // The fade transition applies only when the flag is on and the activity was opened with a
        // route extra.
        if (isNeedCommonAnimatio && getIntent().hasExtra("EXTRA_ROUTE")){
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        BusUtil.INSTANCE.unregister(this);
    }

    @Override
    public void onBackPressed() {
        if (flutterView != null) {
            // Back is handed to the Flutter navigator instead of finishing the activity.
            flutterView.popRoute();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onEvent(FlutterEvent event) {
        // A new channel on the current view is made per event; the route is sent as the argument
        // of "flutterMethod" and any reply is ignored.
        final MethodChannel channel= new MethodChannel(flutterView, "nativeHandler");
        channel.invokeMethod("flutterMethod",event.getRoute(), new MethodChannel.Result() {
            @Override
            public void success(Object o) {

            }

            @Override
            public void error(String s, String s1, Object o) {

            }

            @Override
            public void notImplemented() {

            }
        });
    }

    @Override
    public FlutterView createFlutterView(Context context) {
        // Both -1 values mean MATCH_PARENT, so the view fills the window.
        android.view.WindowManager.LayoutParams matchParent = new android.view.WindowManager.LayoutParams(-1, -1);
        FlutterNativeView nativeView = createFlutterNativeView();
        flutterView=new FlutterView(this, null, nativeView);
        // routeName is "" when the intent carried no usable route.
        flutterView.setInitialRoute(routeName);
        flutterView.setLayoutParams(matchParent);
        setContentView(flutterView);
        return flutterView;
    }

    private String getRouteExtra(String key) {
        // Yields "" when the extra is absent or null, so routeName is never null.
        return getIntent().hasExtra(key)&&getIntent().getStringExtra(key)!=null?getIntent().getStringExtra(key):"";
    }
}
