package cn.dalvotix.libbase.base;

import cn.dalvotix.libbase.widget.view.WmsDialog;

/**
 * Loading-dialog and dialog-builder calls implemented by the base activity and fragment.
 */
public interface IContextView {
    void showLoadingDialog();
    void closeLoadingDialog();
    WmsDialog buildWmsDialog();
}
