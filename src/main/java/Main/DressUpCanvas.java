/*
 * Runs a two-row outfit picker on a full-screen game canvas: a row of jacket strips and a row of
 * pants strips scroll sideways, spin together when a fire key is pressed, and then ease onto fixed
 * slot positions. One background thread, started in the constructor, loops at about 30 ms per
 * frame: it advances the active state (0 menu, 1 picker, 10 picker keys only, 12 loading
 * transition back to the menu), then clears the screen and paints either the menu through the
 * shared GameScreen or the picker layers. The key callbacks only change fields such as positions,
 * directions, timers and flags, and run() turns those into motion, wrapping, snapping and music
 * control on the next frame. initLayout() must load the strip images and lay out the positions and
 * slot tables before state 1 is painted, and the exit path frees those images again so the next
 * start reloads and re-randomises them.
 */
package Main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Positions are stored as the left-edge x of whole strips; each strip image holds five items side
 * by side, so one item width is a fifth of a strip's width and every move, wrap and snap is
 * measured in those item widths.
 */
public final class DressUpCanvas extends GameCanvas implements Runnable {

    //images
    private Image choiceLine;
    /**
     * Hint image loaded once in the constructor and drawn at the bottom-left while showHint is
     * true; releaseImages leaves it loaded.
     */
    private Image background;
    /**
     * The jacket strips are drawn at jacketX1 to jacketX3; jacketOne also serves as the loaded
     * flag, since initLayout and releaseImages both test it for null.
     */
    private Image jacketOne;
    private Image jacketTwo;
    private Image jacketThree;
    //pants images
    private Image pantsOne;
    /**
     * The pants strips are drawn at pantsX1 to pantsX4; the first pants image sets the item width
     * and the row height for the whole row.
     */
    private Image pantsTwo;
    private Image pantsThree;
    private Image pantsFour;
    
    //dimentions
    private int screenWidth = GameConfig.screenWidth;
    private int screenHeight = GameConfig.screenHeight;
    /**
     * When true, drawArrows swaps the left and right soft-key arrows between the two screen edges.
     */
    private static boolean mirrored = false;

    //states
    private boolean scrolling;
    /**
     * Screen state read by the key handlers and run(): 0 shows the menu, 1 the picker, 10 takes
     * picker keys but only draws the arrows, and 12 plays the loading transition back to the menu.
     */
    int state;
    
    //widths
    private int jacketWidth;
    /**
     * Item widths, each a fifth of the row's first strip image and set in initLayout; every
     * centre, wrap threshold and slot spacing is a multiple of them.
     */
    private int pantsWidth;
    
    //item positions 
    private int jacketX1;
    /**
     * Jacket strips start 5 item widths apart going right and pants strips 5 apart going left, so
     * the jacket row loops through 15 items and the pants row through 20.
     */
    private int jacketX2;
    private int jacketX3;
    private int pantsX1;
    private int pantsX2;
    private int pantsX3;
    private int pantsX4;

    /**
     * Counters shifted by jacketSpeed (the left pair, downward) and pantsSpeed (the right pair,
     * upward) on every spinning frame, and seeded in initLayout from GameConfig.loadingOffsetY and
     * the loading image width.
     */
    private int scrollLeft1 = 2;
    private int scrollLeft2 = 2;
    private int scrollRight1 = 2;
    private int scrollRight2 = 2;
    /**
     * Bounds of the two white masks drawn over the jacket row so that only the middle items show;
     * initLayout computes them from the jacket item width.
     */
    private int boxLeftStart;
    private int boxLeftEnd;
    private int boxRightStart;
    private int boxRightEnd;
    
    //scroll speed
    private int jacketSpeed = 2;
    /**
     * Pixels per frame. While spinning they ramp from 2 to 6 and then to random bursts; while
     * settling in phase 1, run() forces them to 7 and then 2.
     */
    private int pantsSpeed = 2;

    /**
     * Frames counted in phase 1, capped at 100. Up to 20 the rows run at speed 7, up to 40 at
     * speed 2, and above 40 they snap to slots. The arrow keys set it to 41 so snapping starts at
     * once.
     */
    private byte timer = 0;
    /**
     * A value of 1 means idle or settling, so the timer and snapping run; 2 means spinning, and
     * the timer stays frozen.
     */
    private byte phase = 1;
    /**
     * Cycles from 0 to 50, one step per unpaused picker frame.
     */
    private byte blinkCounter = 0;
    /**
     * Either 0 or 1. It is added to the left arrow's frame index, so that arrow shows frame 3
     * while spinning.
     */
    private byte spinFrame = 0;

    /**
     * Time the spin began, or -1 when none is recorded. The fire key sets it only while it is -1,
     * the exit key sets it back to -1, and the speed ramp measures from it.
     */
    private long pressStartTime = -1;

    /**
     * Frame counter for the fastest spin stage, cycling from 0 to 101; the speeds are drawn again
     * whenever it is a multiple of 20.
     */
    private byte beatCounter = 0;

    /**
     * Number of item widths, from MathUtil.randomInt(2, 14), by which each row is shifted at
     * layout so the starting item varies.
     */
    private int pantsRandomOffset;
    private int jacketRandomOffset;
    /**
     * There are 30 snap positions per row, one item width apart, starting 15 widths left of the
     * centred item; a strip whose edge rests on one of them counts as aligned.
     */
    private int[] jacketSlots;
    private int[] pantsSlots;
    //kind of like a flag.
    private byte activeRow = 0;
    /**
     * activeRow is 0 for the jackets and 1 for the pants. The direction codes differ per row:
     * jacketDirection 0 is leftward and 1 rightward, while pantsDirection 0 is rightward and 1
     * leftward, which matches the spin, where jackets move left and pants move right.
     */
    private byte jacketDirection = 0;
    private byte pantsDirection = 0;
    /**
     * Set to 1 after a left or right key, so phase 1 moves only the active row, 3 px per frame.
     * Set to 0 when a spin starts, so snapping acts on both rows, 1 px per frame.
     */
    private byte dragging = 0;

    /**
     * Height in pixels that the soft-key panel has slid up, from 0 to the button image height; the
     * panel and both arrows are drawn at screenHeight minus this value.
     */
    private int panelOffset = 0;
    private boolean panelRaised;

    /**
     * Cleared by any key that raises the panel, or 7000 ms after menu.startTime.
     */
    boolean showHint = true;

    /**
     * Set by hideNotify and cleared by showNotify, both only in state 1; while it is set, run()
     * skips every picker update.
     */
    private boolean paused = false;

    /**
     * Shared GameScreen that draws the menu and holds the images, music player, volume and
     * animation offset that this canvas reads.
     */
    private GameScreen menu = new GameScreen(this);

    /**
     * True from a key repeat until any key is released; while true, a drag moves the active row
     * continuously instead of by one item.
     */
    private boolean keyHeld;

    /**
     * Time the panel was last raised; run() clears panelRaised 3000 ms after it.
     */
    private long panelRaisedTime = -1;

    /**
     * Puts the canvas in full-screen mode, starts in the menu (state 0, menu.state 21), starts the
     * thread that runs run() for the life of the canvas, and loads the hint image; the strip
     * images wait for initLayout.
     */
    protected DressUpCanvas(boolean bln) {
        super(false);
        this.setFullScreenMode(true);
        this.state = 0;
        menu.state = 21;

        Thread th = new Thread(this);
        th.start();

        jacketSlots = new int[30];
        pantsSlots = new int[30];
        background = MathUtil.loadImage("/san.png");

    }

    /**
     * In state 0 every key goes to the menu. In states 1 and 10 the negative codes and number keys
     * 2, 8, 4, 6 and 5 choose a row, nudge the active row, or drive the spin and the exit. No key
     * acts in state 12.
     */
    protected final void keyPressed(int keyCode) {

        switch (state) {
            case 0:
                menu.handleKey(keyCode);
                break;
            case 1:
            case 10:
                switch (keyCode) {
                    case -1:
                    case Canvas.KEY_NUM2:
                        // Moving the selection up to the jackets is allowed only when the pants
                        // row's first strip sits exactly on one of pantsSlots[0..27], so the row
                        // change waits until that row has come to rest.
                        if (!scrolling) {
                            for (int i = 0; i < pantsSlots.length - 2; i++) {
                                if (pantsX1 == pantsSlots[i]) {
                                    if (activeRow == 1) {
                                        activeRow = 0;
                                    }
                                }
                            }
                        }
                        break;
                    case -2:
                    case Canvas.KEY_NUM8:
                        // Moving down to the pants row likewise needs jacketX1 to sit on one of
                        // jacketSlots[0..27].
                        if (!scrolling) {
                            for (int i = 0; i < jacketSlots.length - 2; i++) {
                                if (jacketX1 == jacketSlots[i]) {
                                    if (activeRow == 0) {
                                        activeRow = 1;
                                    }
                                }
                            }
                        }
                        break;
                    case -3:
                    case Canvas.KEY_NUM4:
                        // A 1 px nudge lifts the strips off their slot, and the phase-1 snapping
                        // in run() carries them the rest of the item; timer 41 makes that snapping
                        // act on the next frame. Example with item width 40: a strip on the slot
                        // at 100 goes to 99, then 96, 93 and so on, until it clamps to the slot at
                        // 60.
                        if (!scrolling) {
                            if (activeRow == 0) {
                                jacketX1--;
                                jacketX2--;
                                jacketX3--;
                                dragging = 1;
                                timer = 41;
                                if (jacketDirection == 1) {
                                    jacketDirection = 0;
                                }
                            } else if (activeRow == 1) {
                                pantsX1--;
                                pantsX2--;
                                pantsX3--;
                                pantsX4--;
                                dragging = 1;
                                timer = 41;
                                if (pantsDirection == 0) {
                                    pantsDirection = 1;
                                }
                            }
                        }
                        break;
                    case -4:
                    case Canvas.KEY_NUM6:
                        // Same nudge to the right. The pants use direction 0 for rightward, so the
                        // direction checks are the reverse of the jacket branch.
                        if (!scrolling) {
                            if (activeRow == 0) {
                                jacketX1++;
                                jacketX2++;
                                jacketX3++;
                                dragging = 1;
                                timer = 41;
                                if (jacketDirection == 0) {
                                    jacketDirection = 1;
                                }
                            } else if (activeRow == 1) {
                                pantsX1++;
                                pantsX2++;
                                pantsX3++;
                                pantsX4++;
                                dragging = 1;
                                timer = 41;
                                if (pantsDirection == 1) {
                                    pantsDirection = 0;
                                }
                            }
                        }
                        break;
                    case KEY_POUND:
                        break;


                    case Canvas.KEY_NUM5:
                        
                    case -5:
                    case -6:
                        
                        // The fire keys act only once the panel is fully up. Until then a press
                        // just raises the panel, restarts its 3000 ms timer and hides the hint.
                        if (panelRaised && panelOffset == menu.buttonImage.getHeight()) {
                            if (!scrolling) {
                                if (pressStartTime == -1) {
                                    pressStartTime = System.currentTimeMillis();
                                }
                                // Entering phase 2 freezes the settle timer at 0, so a later stop
                                // press begins with 20 frames at speed 7. The directions are set
                                // to the spin's own, and dragging is cleared so the later snapping
                                // acts on both rows.
                                scrolling = true;
                                phase = 2;

                                spinFrame = 1;
                                timer = 0;
                                jacketDirection = 0;
                                pantsDirection = 0;
                                dragging = 0;
                            } else {
                                // A second press while spinning starts the stop. Phase 1 makes
                                // run() slow the rows and then snap them, and the snapping is what
                                // finally clears scrolling.
                                phase = 1;
                                spinFrame = 0;
                                MathUtil.randomInt(0, 2);
                            }
                        } else {
                            panelRaised = true;
                            panelRaisedTime = System.currentTimeMillis();
                            showHint = false;
                        }
                        break;
                    case -7:
                        // Once the panel is up, the exit key stops everything, restores the
                        // default speeds and switches to state 12, whose loading animation starts
                        // from animOffset 0 and ends back in the menu.
                        if (panelRaised && panelOffset == menu.buttonImage.getHeight()) {

                            menu.animOffset = 0;
                            phase = 1;
                            

                            scrolling = false;
                            pressStartTime = -1;
                            spinFrame = 0;
                            // original values for the rolling
                            jacketSpeed = 2;
                            pantsSpeed = 2;

                            //menu and animation
                            state = 12;
                            jacketDirection = 0;
                            pantsDirection = 0;

                            panelOffset = 0;
                            panelRaised = false;

                            if (menu.musicPlayer != null) {
                                menu.musicPlayer.stop();
                            }
                        } else {
                            panelRaised = true;
                            panelRaisedTime = System.currentTimeMillis();
                            showHint = false;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Any release ends a held drag, so on the next frame the row finishes by snapping to the next
     * slot in the drag direction instead of sliding on.
     */
    protected final void keyReleased(int keyCode) {
        // reset the menu arrows and end the held key when released
        keyHeld = false;
        switch (state) {

            case 0:
                menu.upArrowFrame = 0;
                menu.downArrowFrame = 0;
                break;
        }
    }

    /**
     * Repeats only mark the drag as held and set its direction; the 3 px per frame movement itself
     * happens in run(), and no 1 px nudge is applied here.
     */
    protected final void keyRepeated(int keyCode) {

        switch (keyCode) {
            case -3:
            case Canvas.KEY_NUM4:
                if (!scrolling) {
                    if (activeRow == 0) {
                        keyHeld = true;
                        dragging = 1;
                        timer = 41;
                        if (jacketDirection == 1) {
                            jacketDirection = 0;
                        }
                    } else if (activeRow == 1) {
                        keyHeld = true;
                        dragging = 1;
                        timer = 41;
                        if (pantsDirection == 0) {
                            pantsDirection = 1;
                        }
                    }
                }
                break;

            case -4:
            case Canvas.KEY_NUM6:
                if (!scrolling) {
                    if (activeRow == 0) {
                        keyHeld = true;
                        dragging = 1;
                        timer = 41;
                        if (jacketDirection == 0) {
                            jacketDirection = 1;
                        }
                    } else if (activeRow == 1) {
                        keyHeld = true;
                        dragging = 1;
                        timer = 41;
                        if (pantsDirection == 1) {
                            pantsDirection = 0;
                        }
                    }
                }

        }
    }

    /**
     * Runs one frame per pass and never returns: it updates the current state, repaints the whole
     * screen and sleeps 30 ms. The key states are read every frame but only the menu state uses
     * them.
     */
    public final void run() {
        Graphics g;
        while (true) {
            g = getGraphics();
            int keyState = getKeyStates();

            // Picker updates run only when not paused; while paused, the music is stopped if the
            // player reports state 4.
            if (state == 1) {
                if (paused) {
                    if (menu.musicPlayer != null) {
                        if (menu.musicPlayer.getState() == 4) {
                            menu.musicPlayer.stop();
                        }
                    }
                } else {
                    // The panel slides up 1 px per frame to the button height, and slides down
                    // again 1 px per frame once 3000 ms pass without another raise.
                    if (panelRaised) {
                        if (panelOffset < menu.buttonImage.getHeight()) {
                            panelOffset++;

                        }
                        if (System.currentTimeMillis() - panelRaisedTime > 3000) {
                            panelRaised = false;
                        }

                    } else if (panelOffset > 0) {
                        panelOffset--;
                    }

                    if ((System.currentTimeMillis() - menu.startTime) > 7000) {
                        showHint = false;
                    }

                    blinkCounter++;
                    if (blinkCounter > 50) {
                        blinkCounter = 0;
                    }


                    
                    // wrap the rows around so they cycle
                    if (jacketDirection == 0) {
                        // The wrap checks run before this frame's movement. A jacket strip that
                        // passes 7 item widths left of the centred position is moved to 5 widths
                        // after the strip that precedes it in the cycle (1 after 3, 2 after 1, 3
                        // after 2), which keeps the 15-item loop without gaps. Example: screen 240
                        // and width 40 give a centre of 100 and a threshold of -180.
                        if (jacketX1 < (((screenWidth - jacketWidth) / 2) - jacketWidth * 7)) {
                            jacketX1 = jacketX3 + jacketWidth * 5;
                        }
                        if (jacketX2 < (((screenWidth - jacketWidth) / 2) - jacketWidth * 7)) {
                            jacketX2 = jacketX1 + jacketWidth * 5;
                        }
                        if (jacketX3 < (((screenWidth - jacketWidth) / 2) - jacketWidth * 7)) {
                            jacketX3 = jacketX2 + jacketWidth * 5;
                        }
                    } else if (jacketDirection == 1) {
                        // When moving right, a jacket strip that passes 3 widths right of centre
                        // (220 in the example) is placed 5 widths to the left of the strip that
                        // then trails the row.
                        if (jacketX1 > (((screenWidth - jacketWidth) / 2) + jacketWidth * 3)) {
                            jacketX1 = jacketX2 - jacketWidth * 5;
                        }
                        if (jacketX2 > (((screenWidth - jacketWidth) / 2) + jacketWidth * 3)) {
                            jacketX2 = jacketX3 - jacketWidth * 5;
                        }
                        if (jacketX3 > (((screenWidth - jacketWidth) / 2) + jacketWidth * 3)) {
                            jacketX3 = jacketX1 - jacketWidth * 5;
                        }
                    }

                    // The pants are the mirror image, ordered 4, 3, 2, 1 from the left. Moving
                    // right, a strip past 6 widths right of centre (340 with screen 240 and width
                    // 40) goes 5 widths left of the next strip in that order; moving left, a strip
                    // past 7 widths left of centre goes 5 widths right of its neighbour.
                    if (pantsDirection == 0) {
                        if (pantsX1 > (((screenWidth - pantsWidth) / 2) + pantsWidth * 6)) {
                            pantsX1 = pantsX4 - pantsWidth * 5;
                        }
                        if (pantsX2 > (((screenWidth - pantsWidth) / 2) + pantsWidth * 6)) {
                            pantsX2 = pantsX1 - pantsWidth * 5;
                        }
                        if (pantsX3 > (((screenWidth - pantsWidth) / 2) + pantsWidth * 6)) {
                            pantsX3 = pantsX2 - pantsWidth * 5;
                        }

                        if (pantsX4 > (((screenWidth - pantsWidth) / 2) + pantsWidth * 6)) {
                            pantsX4 = pantsX3 - pantsWidth * 5;
                        }
                    } else if (pantsDirection == 1) {
                        if (pantsX1 < (((screenWidth - pantsWidth) / 2) - pantsWidth * 7)) {
                            pantsX1 = pantsX2 + pantsWidth * 5;
                        }

                        if (pantsX2 < (((screenWidth - pantsWidth) / 2) - pantsWidth * 7)) {
                            pantsX2 = pantsX3 + pantsWidth * 5;
                        }

                        if (pantsX3 < (((screenWidth - pantsWidth) / 2) - pantsWidth * 7)) {
                            pantsX3 = pantsX4 + pantsWidth * 5;
                        }

                        if (pantsX4 < (((screenWidth - pantsWidth) / 2) - pantsWidth * 7)) {
                            pantsX4 = pantsX1 + pantsWidth * 5;
                        }
                    }

                    // While spinning, the jackets move left and the pants move right by their
                    // speeds on every frame.
                    if (scrolling) {

                        scrollLeft1 -= jacketSpeed;
                        scrollLeft2 -= jacketSpeed;
                        scrollRight1 += pantsSpeed;
                        scrollRight2 += pantsSpeed;

                        jacketX1 -= jacketSpeed;
                        jacketX2 -= jacketSpeed;
                        jacketX3 -= jacketSpeed;

                        pantsX1 += pantsSpeed;
                        pantsX2 += pantsSpeed;
                        pantsX3 += pantsSpeed;
                        pantsX4 += pantsSpeed;

                        // The speed follows the time since pressStartTime: under 600 ms it is 2,
                        // between 600 and 1200 ms it is 6, and after 1200 ms both rows get new
                        // random speeds from MathUtil.randomInt(19, 31) whenever beatCounter hits
                        // a multiple of 20. At exactly 600 or 1200 ms no branch matches, and the
                        // speed stays as it was.
                        if (System.currentTimeMillis() - pressStartTime < 600) {
                            jacketSpeed = 2;
                            pantsSpeed = 2;
                        } else if (System.currentTimeMillis() - pressStartTime > 600 && System.currentTimeMillis() - pressStartTime < 1200) {
                            jacketSpeed = 6;
                            pantsSpeed = 6;

                        } else if (System.currentTimeMillis() - pressStartTime > 1200) {
                            // beatCounter climbs to 101 and then wraps to 0, so new speeds are
                            // drawn at 20, 40, 60, 80 and 100, and again two frames later at 0.
                            if (beatCounter <= 100) {
                                beatCounter++;
                            } else {
                                beatCounter = 0;
                            }
                            if (beatCounter % 20 == 0) {
                                jacketSpeed = MathUtil.randomInt(19, 31);
                                pantsSpeed = MathUtil.randomInt(19, 31);
                            }
                        }
                        // The music runs only while spinning: play is asked for whenever the
                        // player does not report state 4 and the volume is above 0, and the else
                        // branch stops it once spinning ends.
                        if (menu.musicPlayer != null) {
                            if (menu.musicPlayer.getState() != 4 && menu.volumeLevel > 0) {
                                // The volume is a percentage. For example, volumeLevel 3 of
                                // volumeSteps 4 gives 75. It is skipped when volumeLevel is 0.
                                menu.musicPlayer.play(-1, (menu.volumeLevel * 100) / menu.volumeSteps);
                            }
                        }


                    } else if (menu.musicPlayer != null && menu.musicPlayer.getState() == 4) {
                        menu.musicPlayer.stop();
                    }

                    // Phase 1 covers both idle and stopping. After a stop press the timer runs
                    // from 0: frames 1 to 20 set speed 7, frames 21 to 40 set speed 2, and from 41
                    // the rows snap. These speeds move the rows only while scrolling is still
                    // true.
                    if (phase == 1) {
                        if (timer < 100) {
                            timer++;
                        }
                        if (timer <= 20) {
                            jacketSpeed = 7;
                            pantsSpeed = 7;
                        } else if (timer > 20 && timer <= 40) {
                            jacketSpeed = 2;
                            pantsSpeed = 2;
                        } else if (timer > 40) {
                            // With no drag, each strip lying strictly between two neighbouring
                            // slots creeps 1 px per frame in its row's direction. The first such
                            // step clears scrolling, which ends the spin movement and stops the
                            // music on the next frame. A strip exactly on a slot, or outside the
                            // slot range, is left alone.
                            if (dragging == 0) {
                                if (jacketDirection == 0) {
                                    for (int i = 0; i < jacketSlots.length - 2; i++) {
                                        if (jacketX1 > jacketSlots[i] && jacketX1 < jacketSlots[i + 1]) {
                                            jacketX1--;
                                            scrolling = false;
                                        }
                                        if (jacketX2 > jacketSlots[i] && jacketX2 < jacketSlots[i + 1]) {
                                            jacketX2--;
                                            scrolling = false;
                                        }
                                        if (jacketX3 > jacketSlots[i] && jacketX3 < jacketSlots[i + 1]) {
                                            jacketX3--;
                                            scrolling = false;
                                        }
                                    }
                                } else if (jacketDirection == 1) {
                                    for (int i = 0; i < jacketSlots.length - 2; i++) {
                                        if (jacketX1 > jacketSlots[i] && jacketX1 < jacketSlots[i + 1]) {
                                            jacketX1++;
                                            scrolling = false;
                                        }
                                        if (jacketX2 > jacketSlots[i] && jacketX2 < jacketSlots[i + 1]) {
                                            jacketX2++;
                                            scrolling = false;
                                        }
                                        if (jacketX3 > jacketSlots[i] && jacketX3 < jacketSlots[i + 1]) {
                                            jacketX3++;
                                            scrolling = false;
                                        }
                                    }
                                }
                                // The pants scan every gap up to pantsSlots[29], while the jackets
                                // scan only up to jacketSlots[27].
                                if (pantsDirection == 0) {
                                    for (int i = 0; i < pantsSlots.length - 1; i++) {
                                        if (pantsX1 > pantsSlots[i] && pantsX1 < pantsSlots[i + 1]) {
                                            pantsX1++;
                                            scrolling = false;
                                        }
                                        if (pantsX2 > pantsSlots[i] && pantsX2 < pantsSlots[i + 1]) {
                                            pantsX2++;
                                            scrolling = false;
                                        }
                                        if (pantsX3 > pantsSlots[i] && pantsX3 < pantsSlots[i + 1]) {
                                            pantsX3++;
                                            scrolling = false;
                                        }
                                        if (pantsX4 > pantsSlots[i] && pantsX4 < pantsSlots[i + 1]) {
                                            pantsX4++;
                                            scrolling = false;
                                        }
                                    }
                                } else if (pantsDirection == 1) {
                                    for (int i = 0; i < pantsSlots.length - 1; i++) {
                                        if (pantsX1 > pantsSlots[i] && pantsX1 < pantsSlots[i + 1]) {
                                            pantsX1--;
                                            scrolling = false;
                                        }
                                        if (pantsX2 > pantsSlots[i] && pantsX2 < pantsSlots[i + 1]) {
                                            pantsX2--;
                                            scrolling = false;
                                        }
                                        if (pantsX3 > pantsSlots[i] && pantsX3 < pantsSlots[i + 1]) {
                                            pantsX3--;
                                            scrolling = false;
                                        }
                                        if (pantsX4 > pantsSlots[i] && pantsX4 < pantsSlots[i + 1]) {
                                            pantsX4--;
                                            scrolling = false;
                                        }
                                    }
                                }
                            } else if (dragging == 1) {
                                if (activeRow == 0) {
                                    if (jacketDirection == 0) {
                                        if (!keyHeld) {
                                            for (int i = 0; i < jacketSlots.length - 2; i++) {
                                                if (jacketX1 > jacketSlots[i] && jacketX1 < jacketSlots[i + 1]) {
                                                    jacketX1 -= 3;
                                                    scrolling = false;

                                                    if (jacketX1 < jacketSlots[i]) {
                                                        jacketX1 = jacketSlots[i];
                                                    }
                                                }
                                                if (jacketX2 > jacketSlots[i] && jacketX2 < jacketSlots[i + 1]) {
                                                    jacketX2 -= 3;
                                                    scrolling = false;

                                                    if (jacketX2 < jacketSlots[i]) {
                                                        jacketX2 = jacketSlots[i];
                                                    }
                                                }
                                                if (jacketX3 > jacketSlots[i] && jacketX3 < jacketSlots[i + 1]) {
                                                    jacketX3 -= 3;
                                                    scrolling = false;

                                                    if (jacketX3 < jacketSlots[i]) {
                                                        jacketX3 = jacketSlots[i];
                                                    }
                                                }
                                            }
                                        } else {
                                            jacketX1 -= 3;
                                            jacketX2 -= 3;
                                            jacketX3 -= 3;
                                        }
                                    } else if (jacketDirection == 1) {
                                        if (!keyHeld) {
                                            for (int i = 0; i < jacketSlots.length - 2; i++) {
                                                if (jacketX1 > jacketSlots[i] && jacketX1 < jacketSlots[i + 1]) {
                                                    jacketX1 += 3;
                                                    scrolling = false;
                                                    if (jacketX1 > jacketSlots[i + 1]) {
                                                        jacketX1 = jacketSlots[i + 1];
                                                    }
                                                }
                                                if (jacketX2 > jacketSlots[i] && jacketX2 < jacketSlots[i + 1]) {
                                                    jacketX2 += 3;
                                                    scrolling = false;

                                                    if (jacketX2 > jacketSlots[i + 1]) {
                                                        jacketX2 = jacketSlots[i + 1];
                                                    }
                                                }
                                                if (jacketX3 > jacketSlots[i] && jacketX3 < jacketSlots[i + 1]) {
                                                    jacketX3 += 3;
                                                    scrolling = false;

                                                    if (jacketX3 > jacketSlots[i + 1]) {
                                                        jacketX3 = jacketSlots[i + 1];
                                                    }
                                                }
                                            }
                                        } else {
                                            jacketX1 += 3;
                                            jacketX2 += 3;
                                            jacketX3 += 3;
                                        }
                                    }
                                } else if (activeRow == 1) {
                                    if (pantsDirection == 0) {
                                        if (!keyHeld) {
                                            for (int i = 0; i < pantsSlots.length - 1; i++) {
                                                if (pantsX1 > pantsSlots[i] && pantsX1 < pantsSlots[i + 1]) {
                                                    pantsX1 += 3;
                                                    scrolling = false;
                                                    if (pantsX1 > pantsSlots[i + 1]) {
                                                        pantsX1 = pantsSlots[i + 1];
                                                    }
                                                }
                                                if (pantsX2 > pantsSlots[i] && pantsX2 < pantsSlots[i + 1]) {
                                                    pantsX2 += 3;
                                                    scrolling = false;
                                                    if (pantsX2 > pantsSlots[i + 1]) {
                                                        pantsX2 = pantsSlots[i + 1];
                                                    }
                                                }
                                                if (pantsX3 > pantsSlots[i] && pantsX3 < pantsSlots[i + 1]) {
                                                    pantsX3 += 3;
                                                    scrolling = false;
                                                    if (pantsX3 > pantsSlots[i + 1]) {
                                                        pantsX3 = pantsSlots[i + 1];
                                                    }
                                                }
                                                if (pantsX4 > pantsSlots[i] && pantsX4 < pantsSlots[i + 1]) {
                                                    pantsX4 += 3;
                                                    scrolling = false;
                                                    if (pantsX4 > pantsSlots[i + 1]) {
                                                        pantsX4 = pantsSlots[i + 1];
                                                    }
                                                }
                                            }
                                        } else {
                                            pantsX1 += 3;
                                            pantsX2 += 3;
                                            pantsX3 += 3;
                                            pantsX4 += 3;
                                        }
                                    } else if (pantsDirection == 1) {
                                        if (!keyHeld) {
                                            for (int i = 0; i < pantsSlots.length - 1; i++) {
                                                if (pantsX1 > pantsSlots[i] && pantsX1 < pantsSlots[i + 1]) {
                                                    pantsX1 -= 3;
                                                    scrolling = false;
                                                    if (pantsX1 < pantsSlots[i]) {
                                                        pantsX1 = pantsSlots[i];
                                                    }
                                                }
                                                if (pantsX2 > pantsSlots[i] && pantsX2 < pantsSlots[i + 1]) {
                                                    pantsX2 -= 3;
                                                    scrolling = false;
                                                    if (pantsX2 < pantsSlots[i]) {
                                                        pantsX2 = pantsSlots[i];
                                                    }
                                                }
                                                if (pantsX3 > pantsSlots[i] && pantsX3 < pantsSlots[i + 1]) {
                                                    pantsX3 -= 3;
                                                    scrolling = false;
                                                    if (pantsX3 < pantsSlots[i]) {
                                                        pantsX3 = pantsSlots[i];
                                                    }
                                                }
                                                if (pantsX4 > pantsSlots[i] && pantsX4 < pantsSlots[i + 1]) {
                                                    pantsX4 -= 3;
                                                    scrolling = false;
                                                    if (pantsX4 < pantsSlots[i]) {
                                                        pantsX4 = pantsSlots[i];
                                                    }
                                                }
                                            }
                                        } else {
                                            pantsX1 -= 3;
                                            pantsX2 -= 3;
                                            pantsX3 -= 3;
                                            pantsX4 -= 3;
                                        }
                                    }
                                }
                            }
                        }
                    } // end phase 1
                } // end if is paused
            } // end if meny game
            else if (state == 10) {
                // nothing to update in this state
            } else if (state == 0) {
                //update the carousal
                menu.update(keyState);
            } else if (state == 12) {
                // The transition slides the loading bar 3 px per frame from 0. At 9, the third
                // frame, the menu's images are loaded and the game images are released; this check
                // needs exact equality, so it relies on the 3 px steps starting from 0. At the
                // screen width, the canvas and the menu both return to state 0.
                menu.animOffset += 3;
                if (menu.animOffset == 9) {
                    menu.loadImages();
                    releaseImages();
                }
                if (menu.animOffset >= screenWidth) {
                    menu.state = 0;
                    state = 0;
                }
            }
            // Every frame clears the full screen to white, and that colour stays set for the band
            // fills at the start of drawGame.
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0xffffff);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // Menu painting and picker painting are exclusive. The picker draws the backdrop and
            // panel first, then the rows, then the arrows, so the arrows sit on top.
            if (state == 0) {
                menu.paintScreen(g);
                menu.paintContent(g);
                menu.paintArrows(g);
            } else {
                drawMenuLayers(g);
                drawGame(g);
                drawArrows(g);

            }
            flushGraphics();
            MathUtil.sleep(30);
        }
    }

    /**
     * Draws the picker backdrop in state 1 only: a full-screen image, a bottom-aligned image, and
     * the button panel, whose top edge sits panelOffset pixels above the screen bottom so it
     * slides in as panelOffset grows.
     */
    private void drawMenuLayers(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);

        switch (state) {
            case 1:
                g.drawImage(menu.backupImage, 0, 0, g.TOP | g.LEFT);

                g.drawImage(menu.backDoorImage, 0, screenHeight - menu.backDoorImage.getHeight(), g.TOP | g.LEFT);

                g.drawImage(menu.buttonImage, 0, screenHeight - panelOffset, g.TOP | g.LEFT);
                break;

        }
    }

    /**
     * Paints the picker rows in state 1 or the loading bar in state 12; any other state draws
     * nothing here.
     */
    private void drawGame(Graphics g) {
        switch (state) {

            case 1:
                int jacketImgH = jacketOne.getHeight();
                int jacketImgY = (screenHeight / 2) - GameConfig.jacketOffsetY;

                g.setClip(0, 0, screenWidth, screenHeight);

                // The jacket band is filled 5 px above and below the images in the current colour,
                // white from run(), which gives the row a plain background over the backdrop.
                g.fillRect(0, jacketImgY-5, screenWidth, jacketImgH+10);

                g.drawImage(jacketOne, jacketX1, jacketImgY, g.TOP | g.LEFT);
                g.drawImage(jacketTwo, jacketX2, jacketImgY, g.TOP | g.LEFT);
                g.drawImage(jacketThree, jacketX3, jacketImgY, g.TOP | g.LEFT);

                g.setColor(0xFFFFFF);

                // White masks hide the jacket strips outside the window between boxLeftEnd and
                // boxRightStart. Example: screen 240 and width 40 give a left mask over 0 to 60
                // and a right mask over 200 to 240, leaving 60 to 200 visible around the centred
                // item at 100 to 140.
                g.setClip(boxLeftStart, jacketImgY, boxLeftEnd - boxLeftStart, jacketImgH);
                g.fillRect(boxLeftStart, jacketImgY, boxLeftEnd - boxLeftStart, jacketImgH);
                g.setClip(boxRightStart, jacketImgY, boxRightEnd - boxRightStart, jacketImgH);
                g.fillRect(boxRightStart, jacketImgY, boxRightEnd - boxRightStart, jacketImgH);

                int pantsImgH = pantsOne.getHeight();
                int pantsImgY = (screenHeight / 2) + GameConfig.pantsOffsetY;

                g.setClip(0, 0, screenWidth, screenHeight);

                // The pants band is filled 2 px above and 1 px below the images, and the pants row
                // gets no side masks.
                g.fillRect(0, pantsImgY-2, screenWidth, pantsImgH+3);

                g.drawImage(pantsOne, pantsX1, pantsImgY, g.TOP | g.LEFT);
                g.drawImage(pantsTwo, pantsX2, pantsImgY, g.TOP | g.LEFT);
                g.drawImage(pantsThree, pantsX3, pantsImgY, g.TOP | g.LEFT);
                g.drawImage(pantsFour, pantsX4, pantsImgY, g.TOP | g.LEFT);

                
                if(showHint) {
                    int bgWidth = background.getWidth();
                    int bgHeight = background.getHeight();
                    int bgY = screenHeight-bgHeight;

                    g.setClip(0, bgY, bgWidth, bgHeight);
                    g.drawImage(background, 0, bgY, g.TOP | g.LEFT);
                }

                g.setColor(0x236AA5);

                // The selection line is hidden while spinning. Otherwise it is centred
                // horizontally and shifted above or below the screen centre by the GameConfig
                // offset of the active row.
                if (!scrolling) {
                    if (activeRow == 0) {
                        int lineW = choiceLine.getWidth();
                        int lineH = choiceLine.getHeight();
                        int lineX = (screenWidth - lineW) / 2;
                        int lineY = (((screenHeight - lineH) / 2) - GameConfig.jacketLineOffsetY);


                        g.setClip(lineX, lineY, lineW, lineH);
                        g.drawImage(choiceLine, lineX, lineY, g.TOP | g.LEFT);
                    } else if (activeRow == 1) {
                        int lineW = choiceLine.getWidth();
                        int lineH = choiceLine.getHeight();
                        int lineX = (screenWidth - lineW) / 2;
                        int lineY = (((screenHeight - lineH) / 2) + GameConfig.pantsLineOffsetY);


                        g.setClip(lineX, lineY, lineW, lineH);
                        g.drawImage(choiceLine, lineX, lineY, g.TOP | g.LEFT);

                    }
                }

                break;
            // Example: a screen height of 320 and a text height of 20 put the text at y 140 and
            // the bar at 160. The bar image starts fully off-screen at -wLoad and moves right by
            // animOffset over a black strip.
            case 12:

                int wStr = menu.loadStrImage.getWidth();
                int hStr = menu.loadStrImage.getHeight();

                int wLoad = menu.loadingImage.getWidth();
                int hLoad = menu.loadingImage.getHeight();

                int yStr = ((screenHeight - hStr) / 2) - hStr / 2;
                int yLoad = yStr + hStr;

                // draw the loading text
                g.setClip(0, yStr, wStr, hStr);
                g.drawImage(menu.loadStrImage, 0, yStr, g.TOP | g.LEFT);


                // draw the loading bar
                g.setColor(0);
                g.setClip(0, yLoad, screenWidth, hLoad);
                g.fillRect(0, yLoad, screenWidth, hLoad);
                g.drawImage(menu.loadingImage, -wLoad + menu.animOffset, yLoad, g.TOP | g.LEFT);
                break;
        }
    }

    /**
     * softLeftImage is a vertical strip of four equal frames. Each arrow is clipped to one frame's
     * height at the panel top and drawn shifted up by k frame heights to show frame k, so both
     * arrows rise with the panel.
     */
    private void drawArrows(Graphics g) {
// Arrows
        int aW = menu.softLeftImage.getWidth();
        int aH = menu.softLeftImage.getHeight() / 4;

        int aL1 = (mirrored) ? screenWidth - aW : 0;
        int aL2 = (mirrored) ? 0 : screenWidth - aW;
        int aY = screenHeight - panelOffset;

        switch (state) {
            case 1:
            case 10:
                g.setClip(aL1, aY, aW, aH);
                // The left arrow shows frame 2 and switches to frame 3 while spinning (spinFrame is
                // 1).
                g.drawImage(menu.softLeftImage, aL1, aY - (aH * (2 + spinFrame)), g.TOP | g.LEFT);
                break;
        }
        switch (state) {
            case 1:
            case 10:
                g.setClip(aL2, aY, aW, aH);
                // The right arrow always shows frame 1.
                g.drawImage(menu.softLeftImage, aL2, aY - (aH), g.TOP | g.LEFT);
                break;
        }
    }

    /**
     * Loads the strip images and builds the layout only when jacketOne is null, so repeat calls do
     * nothing until releaseImages clears it. It reads the width of menu.loadingImage, so that
     * image must already be loaded.
     */
    final void initLayout() {
        if (jacketOne == null) {
            // initialize the values only once per restart.
            choiceLine = MathUtil.loadImage("/choiceline.png");
            jacketOne = MathUtil.loadImage("/jacketOne.png");
            jacketTwo = MathUtil.loadImage("/jacketTwo.png");
            jacketThree = MathUtil.loadImage("/jacketThree.png");
            pantsOne = MathUtil.loadImage("/pantsOne.png");
            pantsTwo = MathUtil.loadImage("/pantsTwo.png");
            pantsThree = MathUtil.loadImage("/pantsThree.png");
            pantsFour = MathUtil.loadImage("/pants4.png");

            // Each strip image holds five items, so the item width is a fifth of it; for example,
            // a 200 px strip gives 40.
            jacketWidth = (jacketOne.getWidth()) / 5;
            pantsWidth = (pantsOne.getWidth()) / 5;
            boxLeftStart = 0;
            boxLeftEnd = ((screenWidth - jacketWidth) / 2) - jacketWidth;
            boxRightEnd = screenWidth;
            boxRightStart = (screenWidth / 2) + (jacketWidth << 1);
            // for cycling
            pantsRandomOffset = MathUtil.randomInt(2, 14);
            jacketRandomOffset = MathUtil.randomInt(2, 14);

            // Jacket strips are laid 5 widths apart going right, shifted left by jacketRandomOffset
            // items. Example: screen 240 and width 40 give a centre x of 100; with offset 3, the
            // strips sit at -20, 180 and 380.
            jacketX1 = ((screenWidth - jacketWidth) / 2) - (jacketRandomOffset * jacketWidth);
            jacketX2 = ((screenWidth - jacketWidth) / 2) + jacketWidth * 5 - (jacketRandomOffset * jacketWidth);
            jacketX3 = ((screenWidth - jacketWidth) / 2) + jacketWidth * 10 - (jacketRandomOffset * jacketWidth);

            // Pants strips are laid 5 widths apart going left, shifted right by pantsRandomOffset
            // items.
            pantsX1 = ((screenWidth - pantsWidth) / 2) + (pantsRandomOffset * pantsWidth);
            pantsX2 = ((screenWidth - pantsWidth) / 2) - pantsWidth * 5 + (pantsRandomOffset * pantsWidth);
            pantsX3 = ((screenWidth - pantsWidth) / 2) - pantsWidth * 10 + (pantsRandomOffset * pantsWidth);
            pantsX4 = ((screenWidth - pantsWidth) / 2) - pantsWidth * 15 + (pantsRandomOffset * pantsWidth);

            // The left counters start at GameConfig.loadingOffsetY and one loading-image width to
            // its right; the right counters start there and one width to its left.
            scrollLeft1 = GameConfig.loadingOffsetY;
            scrollLeft2 = GameConfig.loadingOffsetY + menu.loadingImage.getWidth();

            scrollRight1 = GameConfig.loadingOffsetY;
            scrollRight2 = GameConfig.loadingOffsetY - menu.loadingImage.getWidth();

            // The slots span 30 item widths, starting 15 left of the centred position. Example: a
            // centre of 100 and a width of 40 give slots -500, -460 and so on, with slot 15 at 100
            // and slot 29 at 660.
            for (int i = 0; i < jacketSlots.length; i++) {
                jacketSlots[i] = ((screenWidth - jacketWidth) / 2) - 15 * jacketWidth + i * jacketWidth;
            }
            for (int i = 0; i < pantsSlots.length; i++) {
                pantsSlots[i] = ((screenWidth - pantsWidth) / 2) - pantsWidth * 15 + i * pantsWidth;
            }
        }

    }

    // frees the game images so they are loaded again on the next start
    private void releaseImages() {
        // Nulling jacketOne is what lets the next initLayout run again, which also re-randomises
        // the starting positions; the hint image and the slot arrays are kept.
        if (jacketOne != null) {
            choiceLine = null;
            jacketOne = null;
            jacketTwo = null;
            jacketThree = null;
            pantsOne = null;
            pantsTwo = null;
            pantsThree = null;
            pantsFour = null;
        }
    }

    /**
     * When the canvas returns in state 1, the music resumes only if a spin was in progress and the
     * volume is above 0, and clearing paused lets the picker updates run again.
     */
    protected final void showNotify() {
        if (state == 1) {
            if (scrolling) {
                if (menu.musicPlayer != null) {
                    if (menu.volumeLevel > 0) {
                        menu.musicPlayer.play(-1, (menu.volumeLevel * 100) / menu.volumeSteps);
                    }

                }
            }
            this.paused = false;
        }
    }

    /**
     * When the canvas is hidden in state 1, the music stops and run() freezes the picker; in other
     * states nothing changes here.
     */
    protected final void hideNotify() {

        if (state == 1) {
            if (menu.musicPlayer != null) {
                menu.musicPlayer.stop();
            }
            this.paused = true;
        }

    }
}
