/*
 * Static holders for the game's atlases and explosion effects. Every field stays null until load()
 * runs, so any actor constructor that reads a field must come after it. The particle effects are
 * kept as templates that the explosion actors copy.
 */
package com.wellarex.games.studio.platform.myutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Every atlas and particle effect the game draws from, loaded once at start by load().
 */
public class StickmanTexture {
    /**
     * Each atlas owns its textures for as long as the game runs, because load() assigns every
     * field once and this class never disposes them.
     */
    public static TextureAtlas atlasButtons;
    public static TextureAtlas atlasCommon;
    public static TextureAtlas atlasHero;
    public static TextureAtlas atlasEnemy;
    public static TextureAtlas atlasPlaneHero;
    public static TextureAtlas atlasPlaneEnemy;
    public static TextureAtlas atlasPortal;
    public static TextureAtlas atlasMine;
    public static TextureAtlas atlasTank;
    public static TextureAtlas atlasBox;
    public static TextureAtlas atlas_parallax;
    public static TextureAtlas atlas_caps;
    public static TextureAtlas atlas_guns;
    public static TextureAtlas atlas_icon_hero;
    // explosions: Baam, Boom2 and Boom3 copy these
    public static ParticleEffect baam;
    public static ParticleEffect boom2;
    public static ParticleEffect boom3;

    /**
     * All paths are internal asset paths, and one missing file makes load() throw before the
     * fields after it are set.
     */
    public static void load() {
        atlasButtons = new TextureAtlas("atlas/buttons.atlas");
        atlasCommon = new TextureAtlas("atlas/common.atlas");
        atlasHero = new TextureAtlas("stickman/stickman_platform.atlas");
        atlasEnemy = new TextureAtlas("enemy_platform/enemy_platform.atlas");
        atlasPlaneHero = new TextureAtlas("planeHero/planeHero.atlas");
        atlasPlaneEnemy = new TextureAtlas("plane_enemy/plane_enemy.atlas");
        atlasPortal = new TextureAtlas("portal/stickman_portal.atlas");
        atlasMine = new TextureAtlas("mina/mine.atlas");
        atlasTank = new TextureAtlas("tank/tank1.atlas");
        atlasBox = new TextureAtlas("box/box.atlas");
        atlas_parallax = new TextureAtlas("atlas/parallax.atlas");
        atlas_caps = new TextureAtlas("atlas/caps.atlas");
        atlas_guns = new TextureAtlas("atlas/guns.atlas");
        atlas_icon_hero = new TextureAtlas("atlas/icon_hero.atlas");
        // Each explosion actor builds its own ParticleEffect from one of these, so playing it
        // never changes the template.
        baam = loadEffect("particles/baam.p");
        boom2 = loadEffect("particles/boom2.p");
        boom3 = loadEffect("particles/boom3.p");
    }

    private static ParticleEffect loadEffect(String path) {
        ParticleEffect effect = new ParticleEffect();
        // The second argument is the folder where the effect's images are looked up, so every
        // effect file must name images kept in particles.
        effect.load(Gdx.files.internal(path), Gdx.files.internal("particles"));
        return effect;
    }
}
