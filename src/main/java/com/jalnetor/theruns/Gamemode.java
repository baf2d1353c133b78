/*
 * Lists the three game modes, each with a lowercase name string.
 */
package com.jalnetor.theruns;

public enum Gamemode{
    MAINMENU("mainmenu"), BLOCKBREAK("blockbreak"), THERUNS("theruns");

    public String name;
    Gamemode(String name){
        this.name = name;
    }
}
