package com.ss.aris.open.console.functionality;

/** The host that lets the user pick a wallpaper (pipe 105). */
public interface ISelectWallpaper {
    void selectWallpaper();
}
