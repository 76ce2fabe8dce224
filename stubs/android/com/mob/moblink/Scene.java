// Stand-in for the MobTech MobLink SDK's Scene (com.mob.moblink): the path and params of a link.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    public String path;
    public HashMap<String, Object> params;

    public void setPath(String path) {
        this.path = path;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }
}
