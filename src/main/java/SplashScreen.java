/*
 * Startup screen. init picks a starting phase from GameCanvas.splashMode, loads the images that
 * phase needs, sets up the sprite frame table and sets BattleScreen.state to 92. update and paint
 * only act in state 92 (paint also draws the loading screen). Depending on the phase, update loads
 * resources at once or after a 65-tick logo. Otherwise it steps a banner animation of drop, frame
 * steps, shake and fade to white. Each path that ends the screen calls loadResources and then sets
 * the canvas scene to 1 and nextScreen to 0. release drops the images and the singleton.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen implements Screen {
    GameCanvas canvas;
    /**
     * Cleared by release, so the next getInstance builds a new screen.
     */
    static SplashScreen instance = null;
    byte phase = 0;
    int timer = 0;
    Image logoImage = null;
    public Image bannerImage;
    /**
     * Each row is {x, y, width, height}. getFrameWidth and getFrameHeight read columns 2 and 3.
     */
    int[][] frames;
    int step = 0;
    int phaseStep = 0;
    int offsetY = 0;
    int targetY = 0;
    int drawMode = 0;
    boolean dropped = false;
    int shakeAmplitude = 0;
    int shakeOffset = 0;
    int red = 0;
    int green = 0;
    int blue = 0;
    int fadeCounter = 0;
    int extraCount = 0;

    int getFrameWidth(int index) {
        return this.frames[index][2];
    }

    int getFrameHeight(int index) {
        return this.frames[index][3];
    }

    public static SplashScreen getInstance(GameCanvas canvas) {
        if (instance == null) {
            instance = new SplashScreen(canvas);
        }
        return instance;
    }

    public SplashScreen(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void release() {
        this.bannerImage = null;
        this.logoImage = null;
        this.frames = null;
        instance = null;
        System.gc();
    }

    public void init() {
        // Mode 0 loads the logo and the banner, 1 only the banner, 2 no image and 3 only the logo.
        // Any other value sets no phase and loads no image.
        switch (GameCanvas.splashMode) {
            case 0:
                this.phase = 0;
                this.logoImage = MathUtil.loadImage(this.logoImage, "/logo1.png");
                this.bannerImage = MathUtil.loadImage(this.bannerImage, "/lxs.png");
                break;
            case 1:
                this.phase = 1;
                this.bannerImage = MathUtil.loadImage(this.bannerImage, "/lxs.png");
                break;
            case 2:
                this.phase = 2;
                break;
            case 3:
                this.phase = 3;
                this.logoImage = MathUtil.loadImage(this.logoImage, "/logo1.png");
                break;
        }
        BattleScreen.loadArrowImages();
        BattleScreen.loadImages();
        this.frames = new int[][]{new int[]{0, 0, 15, 29}, new int[]{15, 0, 17, 26}, new int[]{32, 0, 24, 15}, new int[]{32, 15, 29, 16}, new int[]{61, 0, 40, 39}, new int[]{101, 0, 43, 52}, new int[]{0, 31, 33, 31}, new int[]{0, 62, 88, 77}, new int[]{88, 52, 50, 51}};
        BattleScreen.advanceProgress(5, false);
        this.step = 0;
        this.phaseStep = 0;
        this.offsetY = 0;
        // Integer division comes first: a 320-pixel-high canvas gives 106 * 2 = 212.
        this.targetY = (this.canvas.getHeight() / 3) * 2;
        this.drawMode = 0;
        this.dropped = false;
        this.shakeAmplitude = 0;
        this.shakeOffset = 0;
        // 92 is the state that update and paint check before doing anything.
        BattleScreen.state = 92;
    }

    /**
     * Builds eight empty cache vectors, then loads attack types, the item table, effects and the
     * exit config. It adds 5 to progress after each step, and the last call passes true.
     */
    void loadResources() {
        BattleScreen.caches = new Vector[8];
        for (int i = 0; i < BattleScreen.caches.length; i++) {
            BattleScreen.caches[i] = new Vector();
        }
        BattleScreen.advanceProgress(5, false);
        AttackTypeLoader.loadAttackTypes(this.canvas);
        BattleScreen.advanceProgress(5, false);
        Equipment.loadItemTable(this.canvas);
        BattleScreen.advanceProgress(5, false);
        EffectList.load(this.canvas);
        BattleScreen.advanceProgress(5, false);
        MenuScreen.loadExitConfig(this.canvas);
        BattleScreen.advanceProgress(5, true);
    }

    public void update() {
        if (BattleScreen.state != 92) {
            return;
        }
        if (this.phase == 2) {
            loadResources();
            this.canvas.scene = 1;
            this.canvas.nextScreen = 0;
            return;
        } else if (this.phase == 0 || this.phase == 3) {
            // The logo shows for 65 ticks, unless skipIntro has set timer to 999, which ends the
            // wait on the next tick.
            this.timer++;
            if (this.timer < 65) {
                return;
            }
            if (this.phase == 3) {
                loadResources();
                this.canvas.scene = 1;
                this.canvas.nextScreen = 0;
            } else {
                this.phase = 1;
            }
        }
        // Drop: offsetY grows 10 per tick while step is 0. With targetY 212, drawMode turns 1 once
        // offsetY reaches 200, and the drop stops at 220.
        if (this.offsetY < this.targetY && this.step == 0) {
            if (this.offsetY + 20 >= this.targetY) {
                this.drawMode = 1;
            }
            this.offsetY += 10;
            return;
        } else if (!this.dropped) {
            // Steps 1 to 11 give drawMode 2 to 5 (step / 3 + 2). Steps 12 to 14 lift the banner,
            // first by frame 5's height less 20, then 2 per tick. Step 15 sets drawMode 7 and
            // starts the shake with amplitude 10 and step back at 1.
            this.step++;
            if (this.step < 12) {
                this.drawMode = (this.step / 3) + 2;
                return;
            } else if (this.step < 15) {
                if (this.step == 12) {
                    this.offsetY -= this.frames[5][3];
                    this.offsetY += 20;
                }
                this.offsetY -= 2;
                this.drawMode = 6;
                return;
            } else if (this.step < 16) {
                this.drawMode = 7;
                this.offsetY--;
                if (this.step == 15) {
                    this.dropped = true;
                    this.shakeOffset = this.offsetY - 10;
                    this.step = 1;
                    this.shakeAmplitude = 10;
                    return;
                }
                return;
            } else {
                return;
            }
        } else if (this.red == 0) {
            // Shake: the offset moves by half the amplitude in a direction that flips every two
            // steps, and the amplitude drops 1 each tick. Step 2 subtracts 5, step 3 subtracts 4
            // and step 4 adds 4. At step 13 the fade starts, with all colours at 1 and step reset.
            this.step++;
            if (this.step < 20) {
                if ((this.step / 2) % 2 == 0) {
                    this.shakeOffset += this.shakeAmplitude / 2;
                    this.shakeAmplitude--;
                } else {
                    this.shakeOffset -= this.shakeAmplitude / 2;
                    this.shakeAmplitude--;
                }
                if (this.step == 13) {
                    this.red = 1;
                    this.blue = 1;
                    this.green = 1;
                    this.step = 1;
                    return;
                }
                return;
            }
            return;
        } else if (this.red == 255 && this.green == 255 && this.blue == 255) {
            this.step++;
            if (this.step > 10) {
                loadResources();
                this.canvas.scene = 1;
                this.canvas.nextScreen = 0;
                return;
            }
            return;
        } else {
            // Each channel rises 10 per tick from 1 and is capped at 255, so white is reached
            // after 26 ticks.
            this.red += 10;
            this.green += 10;
            this.blue += 10;
            if (this.red >= 255) {
                this.red = 255;
            }
            if (this.green >= 255) {
                this.green = 255;
            }
            if (this.blue >= 255) {
                this.blue = 255;
            }
            return;
        }
    }

    /**
     * Each image is centred on a white background, with >> 1 halving the free space on each axis.
     */
    void paintLogo(Graphics g) {
        if (this.phase == 2) {
            return;
        }
        if (this.phase == 0 || this.phase == 3) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
            g.drawImage(this.logoImage, (this.canvas.getWidth() - this.logoImage.getWidth()) >> 1, (this.canvas.getHeight() - this.logoImage.getHeight()) >> 1, 0);
        } else if (this.phase != 3 && this.phase != 2) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
            g.drawImage(this.bannerImage, (this.canvas.getWidth() - this.bannerImage.getWidth()) >> 1, (this.canvas.getHeight() - this.bannerImage.getHeight()) >> 1, 0);
            g.setColor(255, 255, 255);
        }
    }

    /**
     * STATE_LOADING draws the shared progress screen, and any state other than it and 92 draws
     * nothing.
     */
    public void paint(Graphics g) {
        switch (BattleScreen.state) {
            case BattleScreen.STATE_LOADING:
                BattleScreen.drawProgressScreen(g);
                return;
            case 92:
                paintLogo(g);
                return;
            default:
                return;
        }
    }

    // Draws the width x height region at (Xstart, Ystart) of the image at (Xoffset, Yoffset)
    public static void drawClipped(Graphics g, Image image, int Xoffset, int Yoffset, int Xstart, int Ystart, int width, int height) {
        // The clip limits drawing to the destination rectangle, and the image is shifted so that
        // (Xstart, Ystart) lands at (Xoffset, Yoffset).
        g.setClip(Xoffset, Yoffset, width, height);
        g.drawImage(image, Xoffset - Xstart, Yoffset - Ystart, 0);
        // The clip is reset to the whole BattleScreen canvas, not restored to whatever clip the
        // caller had set.
        g.setClip(0, 0, BattleScreen.canvas.getWidth(), BattleScreen.canvas.getHeight());
    }

    /**
     * Setting step to 10 jumps the current animation stage ahead, and timer 999 ends any logo
     * wait.
     */
    public void skipIntro(int i) {
        if (BattleScreen.state == 92) {
            this.step = 10;
        }
        this.timer = 999;
    }

    /**
     * Pointer and key input do nothing on this screen.
     */
    public void pointerPressed() {
    }

    public void pointerReleased() {
    }

    public void handleKey(int key) {
    }
}
