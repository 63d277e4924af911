/*
 * Desktop entry point: it opens a 1280 by 720 window titled Stickman Platform and runs the game
 * with the stub ad services.
 */
package com.wellarex.games.studio.platform.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.wellarex.games.studio.platform.myutils.MyGDXGame;
import com.wellarex.games.studio.platform.stubs.StubGoogleServices;

/**
 * Starts the game in a desktop window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Stickman Platform");
        config.setWindowedMode(1280, 720);
        // Lwjgl3Application runs the game loop on this thread and returns only once the window
        // closes.
        new Lwjgl3Application(new MyGDXGame(new StubGoogleServices()), config);
    }
}
