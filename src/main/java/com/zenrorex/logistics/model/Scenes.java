/*
 * Wraps one list of SceneInfoResponse; the getter returns the stored list itself, which is null
 * until set.
 */
package com.zenrorex.logistics.model;

import java.util.List;

public class Scenes {
    private List<SceneInfoResponse> scenes;

    public List<SceneInfoResponse> getScenes() {
        return scenes;
    }

    public void setScenes(List<SceneInfoResponse> scenes) {
        this.scenes = scenes;
    }
}
