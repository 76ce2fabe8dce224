// Stand-in for the MobTech MobLink SDK's MobLink (com.mob.moblink): the link service is not rebuilt
// here. It records the scene asked for and answers with an error, as there is no service to issue an id.
package com.mob.moblink;

public class MobLink {
    /** The last scene asked for (null until the app asks). */
    public static Scene lastScene;

    public static void getMobID(Scene scene, ActionListener<String> listener) {
        lastScene = scene;
        if (listener != null) {
            listener.onError(new Throwable("MobLink is not available"));
        }
    }
}
