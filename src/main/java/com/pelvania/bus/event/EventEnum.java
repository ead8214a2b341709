package com.pelvania.bus.event;

public enum EventEnum {
    LOGIN,//登录成功
    LOGOUT,//退出成功
    REGISTER,//注册成功
    POPSELF,//POP自己返回
    GO23,//回到23,扫二维码的张开
    GO24,//回到24,条码记录张开
    SHOWDIALOG,//显示loading
    DISMISSDIALOG,//关闭loading
    REFUI,
    UPDATE,//更新

}
