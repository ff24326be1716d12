/*
 * Builds ARouter postcards from dotted route names, then either starts the target screen or
 * returns a fragment. Every entry point first passes the url through handleUrl, which prefixes a
 * group taken from the name. It then copies extras with handleParams where given, sets flags, and
 * calls navigation either plainly or with an Activity and request code for a result. The Kotlin
 * overloads accept a nullable context and use default arguments, with -1 marking a flag or request
 * code as not set; the Java overloads spell each combination out as a separate method. The object
 * keeps no state, so calls do not affect one another.
 */
package cn.dalvotix.router.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

import java.io.Serializable

@Suppress("UNUSED", "DEPRECATION")
object NavigationUtil {
    //----------------------下面都是给kotlin调的----------------------------------------


    fun startActivityOnKotlin(
        ctx: Context?,
        url: String,
        needResult: Boolean = false,
        requestCode: Int = 0,
        flag : Int = -1
    ) {
        // A null context stops with a RuntimeException before any postcard is built.
        with(ctx) {
            if (this == null) throw(RuntimeException("ctx can not be null"))
        }

        val realUrl = handleUrl(url)
        val router = ARouter.getInstance()
            //调用handleUrl给url拼上group.
            .build(realUrl)

        // -1 is the default and means no flag, while any other value, including 0, is passed on.
        // Postcard setters change the postcard in place, so the returned value can be ignored.
        if (flag != -1) {
            router.withFlags(flag)
        }

        // Without a result, navigation() is called with no context, so ctx is only checked for
        // null here and is not used to start the screen.
        if (!needResult) {
            //不需要回调..就直接跳啦
            router.navigation()
        } else {
            // A result needs an Activity. For any other Context, only a toast is shown and no
            // navigation happens.
            if (ctx is Activity) {
                router
                    .navigation(ctx, requestCode)
            } else {
                Toast.makeText(ctx, "context should be the subInstance of Activity", Toast.LENGTH_SHORT)
                    .show()
            }
        }


    }

    fun startActivityOnKotlin(
        ctx: Context?,
        url: String,
        pair: Array<Pair<String, Any>>,
        needResult: Boolean = false,
        requestCode: Int = 0,
        flag : Int = -1
    ) {
        with(ctx) {
            if (this == null) throw(RuntimeException("ctx can not be null"))
        }
        // Turning the pairs into a map keeps the last value for a repeated key; for example, ["id"
        // to 1, "id" to 2] sends id = 2.
        val map = pair.toMap()

        val realUrl = handleUrl(url)
        val router = ARouter.getInstance()
            //调用handleUrl给url拼上group.
            .build(realUrl)

        // Extras are put on the postcard before flags and navigation, so they are present when it
        // is sent.
        handleParams(router, map)

        if (flag != -1) {
            router.withFlags(flag)
        }

        if (!needResult) {
            //不需要回调..就直接跳啦
            router.navigation()

        } else {
            //需要回调，最后还是走到了用activity的
            if (ctx is Activity) {
                router
                    .navigation(ctx, requestCode)
            } else {
                Toast.makeText(ctx, "context should be the subInstance of Activity", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }


    fun startActivityOnKotlin(
        ctx: Context?,
        url: String,
        map: Map<String, Any>,
        needResult: Boolean = false,
        requestCode: Int = 0,
        flag : Int = -1
    ) {
        with(ctx) {
            if (this == null) throw(RuntimeException("ctx can not be null"))
        }
        val realUrl = handleUrl(url)

        val router = ARouter.getInstance()
            //调用handleUrl给url拼上group.
            .build(realUrl)


        handleParams(router, map)

        if (flag != -1) {
            router.withFlags(flag)
        }

        if (!needResult) {
            //不需要回调..就直接跳啦
            router.navigation()

        } else {
            //需要回调，最后还是走到了用activity的
            if (ctx is Activity) {
                router
                    .navigation(ctx, requestCode)
            } else {
                Toast.makeText(ctx, "context should be the subInstance of Activity", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }








    //----------------------上面都是给kotlin调的----------------------------------------
    //----------------------下面都是给java调的----------------------------------------

    fun startActivityOnJava(ctx: Context, url: String) {
        // ctx is not passed to ARouter in these Java overloads; navigation() starts the screen
        // without it.
        val realUrl = handleUrl(url)

        ARouter.getInstance()
            .build(realUrl)
            .navigation()
    }


    //用来传递一堆参数..跳转
    fun startActivityOnJava(ctx: Context, url: String, params: MutableMap<String, Any>) {

        val realUrl = handleUrl(url)

        val router = ARouter.getInstance()
            .build(realUrl)

        // handleParams returns the same postcard it was given, which is why navigation can be
        // chained straight onto it.
        handleParams(router, params)
            .navigation()

    }


    //用来传递单个参数..跳转
    fun startActivityOnJava(ctx: Context, url: String, key: String, value: String) {

        val realUrl = handleUrl(url)

        val router = ARouter.getInstance()
            .build(realUrl)

        // The single key and value are wrapped in a one-entry map so they go through the same type
        // dispatch as larger maps.
        handleParams(router,
            mapOf(
                key to value
            )
        )
            .navigation()
    }


    //增加跳转flag
    fun startActivityOnJava(ctx: Context, url: String, params: MutableMap<String, Any>, flag: Int) {
        val realUrl = handleUrl(url)
        // Unlike the Kotlin overloads, this applies the flag without checking for -1.
        val router = ARouter.getInstance()
            .build(realUrl)
            .withFlags(flag)

        handleParams(router, params)
            .navigation()
    }

    //增加请求码。。需要回调的跳转..
    fun startActivityForResultOnJava(ctx: Activity, url: String, params: MutableMap<String, Any>, requestCode: Int) {
        //调用handleUrl给url拼上group.
        val realUrl = handleUrl(url)
        // The Activity type of ctx is enforced by the signature, so there is no toast fallback
        // here.
        val router =ARouter.getInstance()
            .build(realUrl)
        handleParams(router, params)
            .navigation(ctx, requestCode)
    }

    //增加请求码+flag。。需要回调的跳转..
    fun startActivityForResultOnJava(ctx: Activity, url: String, params: MutableMap<String, Any>, requestCode: Int, flag: Int) {
        //调用handleUrl给url拼上group.
        val realUrl = handleUrl(url)
        val router =ARouter.getInstance()
            .build(realUrl).withFlags(flag)
        handleParams(router, params)
            .navigation(ctx, requestCode)
    }








    //传递Bundle
    fun startActivityWithBundle(ctx: Context, url: String, bundle: Bundle, requestCode: Int = -1, flag: Int = -1) {

        val realUrl = handleUrl(url)

        val router =ARouter.getInstance().build(realUrl)

        // The bundle is set as the postcard's extras directly, rather than stored under a key the
        // way handleParams stores a Bundle value.
        router.with(bundle)

        if (flag != -1) {
            router.withFlags(flag)
        }

        // Here a request code of -1 means no result, so 0 or any other value asks for a result.
        // The Kotlin overloads use needResult instead.
        if (requestCode == -1) {
            router.navigation()
        } else {
            if (ctx is Activity) {
                router.navigation(ctx, requestCode)
            } else {
                Toast.makeText(ctx, "context should be the subInstance of Activity", Toast.LENGTH_SHORT)
                    .show()
            }
        }


    }


    //调用ARouter获取一个Fragment
    fun getFragment(url: String): Fragment {
        // The object that navigation() returns for the route is cast to the androidx Fragment, so
        // the route must resolve to one or the cast throws.
        return ARouter.getInstance()
            .build(handleUrl(url))
            .navigation() as Fragment
    }


    /**
     * Builds the path "/group/url" that ARouter expects, taking the group from the name itself.
     */
    private fun handleUrl(url: String): String {
        //调用handleUrl给url拼上group.. 这里拿到的就是activity 或者fragment 路由表中的分组。
        val group = url.split(".")[2]
        return "/${group}/$url"
    }

    /**
     * Copies each entry to the typed Postcard setter that matches its runtime type, then returns
     * the same postcard for chaining.
     */
    private fun handleParams(router: Postcard, params: Map<String, Any>): Postcard {
        //给参数赋值
        for ((key, value) in params) {
            if (value == null) {
                continue
            }

            // Branches are tried in order and the first match wins. A value that is both
            // Serializable and Parcelable goes through withSerializable, and a Bundle is caught
            // before the general Parcelable branch.
            when (value) {
                is Int -> {
                    router.withInt(key, value)
                }

                is Long -> {
                    router.withLong(key, value)
                }

                is CharSequence -> {
                    router.withCharSequence(key, value)
                }

                is String -> {
                    router.withString(key, value)
                }

                is Float -> {
                    router.withFloat(key, value)
                }

                is Double -> {
                    router.withDouble(key, value)
                }

                is Char -> {
                    router.withChar(key, value)
                }

                is Short -> {
                    router.withShort(key, value)
                }

                is Boolean -> {
                    router.withBoolean(key, value)
                }

                is Serializable -> {
                    router.withSerializable(key, value)
                }

                is Bundle -> {
                    router.withBundle(key, value)
                }

                is Parcelable -> {
                    router.withParcelable(key, value)
                }

                is ArrayList<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    when (value[0]) {
                        is String -> {
                            router.withStringArrayList(key, value as ArrayList<String>)
                        }

                        is Int -> {
                            router.withIntegerArrayList(key, value as ArrayList<Int>)
                        }

                        is CharSequence -> {
                            router.withCharSequenceArrayList(key, value as ArrayList<CharSequence>)
                        }

                        is Parcelable -> {
                            router.withParcelableArrayList(key, value as ArrayList<Parcelable>)
                        }
                    }
                }

                else -> {
                    // A value that matches none of the branches above is handed to withObject
                    // under its key.
                    router.withObject(key, value)
                }
            }

        }

        return router
    }
}
