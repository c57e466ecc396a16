package com.lorvevio.moblie.yitu.loadingmanger;

/**
 * Selects how loading, empty and error states are presented.
 */
public enum LoadingUiType {
    BACKGROUND,//背景遮罩UI
    DIALOGTOAST,//弹框UI
    PULLUPDOWN,//上拉下拉
    SILENCE,//无提示的
    DIALOG_EMPTYUI,//弹框加为空UI
    DIALOG_ALL,//弹框，为空是背景图，请求失败弹框提示
}
