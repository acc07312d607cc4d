/*
 * Plain holder pairing a module id and name with an image id.
 */
package com.wallet.exam.bean;

public class ModuleBean {
    public int imageId;
    public String moduleName;
    public int moduleId;
    public ModuleBean(int id, String name, int image){
        this.moduleId = id;
        this.moduleName = name;
        this.imageId = image;
    }
}
