/*
 * Runs the world-map screen: it scrolls a large map image so the cursor stays centred, draws every
 * place from RegionTable with a red route line and a crosshair or the actor, and moves the cursor
 * between places. startMap makes the single static instance and sets BattleScreen.state to
 * STATE_MAP; handleKey and updateMap then drive it, stepping the cursor toward jumpToX/jumpToY
 * each frame. In MODE_NORMAL exitMap returns to nextState; in MODE_ROUTE a confirmed choice walks
 * through each place in between, and enterMapState loads the chosen place's map.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapScreen { //大地图数据等变量
   int lastIndex;                //地图的当前索引位置
   int moveStep;                //移动步数统计
   Image bigMapImage,pointImage; //地图的源图象
   int offsetX,offsetY;

   static int selectedIndex;              //地图的当前地点索引
   static BattleScreen game;                 //游戏对象
   boolean debugFlag;
   int debugInt;
   /**
    * -1 means no countdown; otherwise updateMap counts it down and calls exitMap at 0, and
    * handleKey ignores every key while it runs.
    */
   int numOfFrame = -1;              //状态切换时的延迟帧数
   int cursorX,cursorY;              //光标的坐标
   int startX,startY;
   /**
    * Pixels per frame the cursor moves on each axis: 6 while browsing, 1 during a route walk.
    */
   int moveSpeed = 1;                //移动速度

   static int mode;  //地图的模式
   public static final int MODE_NORMAL=0,MODE_ROUTE=1;

   /**
    * nextState is the BattleScreen.state restored on leaving; parameter keeps the status given to
    * startMap.
    */
   static int nextState = -1; static int parameter;
   /**
    * The one live screen; startMap builds it only when null, and releaseImages, exitMap and
    * enterMapState clear it.
    */
   static MapScreen instance;

   /**
    * A place whose name occurs in game.chatText overrides gotoPoint and also becomes
    * game.currentPlace.
    */
   public MapScreen(BattleScreen _game,int gotoPoint,int _mode,int status, int _state){  //地图的初始化
    nextState = _state;
    game = _game;
    this.pointImage=MathUtil.loadImage(pointImage,"/mappoint.png");
    mode = _mode;
    if(mode == MODE_NORMAL) moveSpeed = 6; else moveSpeed = 6;
    numOfFrame = status;
    // Centres the map on the canvas, e.g. a 176 canvas and a 240 map give
    // (176-240)>>1 = -32; selectIndex then recomputes the offset through clampOffset.
    offsetX=BattleScreen.canvas.getWidth()-getBigMap().getWidth();
    offsetX=offsetX>>1;
    offsetY=BattleScreen.canvas.getHeight()-getBigMap().getHeight();
    offsetY=offsetY>>1;
    int namedIndex;
    if((namedIndex =findIndexByName(game.chatText))!=-1){
        gotoPoint = namedIndex;
        game.currentPlace = namedIndex;
    }
    selectIndex(gotoPoint);
  }
  /**
   * One [x, y] pair per place passed on a route walk, in walking order; moveStep indexes the pair
   * being walked to.
   */
  int[][] route = null;

  public void selectIndex(int gotoPoint){
        moveStep = 0; moveSpeed = 6;
        selectedIndex = gotoPoint;
        centerX=BattleScreen.canvas.getWidth()/2;
        centerY=BattleScreen.canvas.getHeight()/2;
        // Index 99 is treated as place 0.
        if(selectedIndex == 99){
            selectedIndex = 0;
        }
        // With lastIndex equal to the selection, paintMap draws no route line; startX/startY keep
        // the point a route walk starts from.
        lastIndex=selectedIndex;
        cursorX=getPointX(selectedIndex,game);
        cursorY=getPointY(selectedIndex,game);
        clampOffset(cursorX, cursorY);
        startX=cursorX;
        startY=cursorY;
        runningFlag = false;
  }

  /**
   * Set by a confirmed route-mode choice and cleared by selectIndex; it makes paintMap draw the
   * walking actor and updateMap advance along route.
   */
  boolean runningFlag = false;

  /**
   * Draws three nested squares, blue, red and green, whose sides shrink from 20 to 1 pixels every
   * 20 frames with shifted phases, e.g. frameCounter 7 gives sides 13, 18 and 8; the previous
   * colour is restored afterwards.
   */
  void drawCrosshair(Graphics g, int x, int y){
      int curColor = g.getColor();
      g.setColor(0,0,255);
      int width = 20 - (BattleScreen.frameCounter % 20);
      g.drawRect(x - width/2, y - width/2, width, width);
      g.setColor(255,0,0);
      width = 20 - ((BattleScreen.frameCounter+15) % 20);
      g.drawRect(x - width/2, y - width/2, width, width);
      g.setColor(0,255,0);
      width = 20 - ((BattleScreen.frameCounter+25) % 20);
      g.drawRect(x - width/2, y - width/2, width, width);
      g.setColor(curColor);
  }

  /**
   * Draws the actor's sprite at the given screen point through game.createRenderer, using its
   * current frame data and MathUtil.flipFlag of its direction.
   */
  void drawPointMarker(Graphics g, int x, int y){
      game.createRenderer(game.actor).draw(g, x, y, game.actor.lastIndex, game.actor.stepCounter, MathUtil.flipFlag(game.actor.direction));
  }

  Image getBigMap(){
    // Loaded lazily, so it comes back after releaseImages; pointImage is loaded only by the
    // constructor.
    if(bigMapImage == null) bigMapImage = MathUtil.loadImage(bigMapImage,"/bigmap.png");
    return bigMapImage;
  }

  void paintMap(Graphics g ){    //给地图添加显示的元素
    int c = g.getColor();
    g.drawImage(getBigMap(),offsetX,offsetY,0);

    int next, x, y, tx, ty;

    g.setColor(255,0,0);
    // Segments join each place from lastIndex to selectedIndex in order, shifted by half the
    // marker size so they meet the marker centres.
    if(lastIndex < selectedIndex){
        for(int i = lastIndex; i < selectedIndex; i++){
            next = i + 1; if(next >= RegionTable.regionCount) next = 0;
            x = getPointX(i, game); y = getPointY(i, game);
            tx = getPointX(next, game); ty = getPointY(next, game);
            g.drawLine(x - Math.abs(offsetX) + pointImage.getWidth()/2, y - Math.abs(offsetY)+pointImage.getHeight()/2, tx - Math.abs(offsetX) + pointImage.getWidth()/2, ty - Math.abs(offsetY)+pointImage.getHeight()/2);
        }
    }else if(lastIndex > selectedIndex){
        for(int i = lastIndex; i > selectedIndex; i--){
            next = i - 1; if(next < 0) next = RegionTable.regionCount - 1;
            x = getPointX(i, game); y = getPointY(i, game);
            tx = getPointX(next, game); ty = getPointY(next, game);
            g.drawLine(x - Math.abs(offsetX) + pointImage.getWidth()/2, y - Math.abs(offsetY)+pointImage.getHeight()/2, tx - Math.abs(offsetX) + pointImage.getWidth()/2, ty - Math.abs(offsetY)+pointImage.getHeight()/2);
        }
    }

    //paint static points
    for(int i = 0; i < RegionTable.regionCount; i++){
      x=getPointX(i,game);
      y=getPointY(i,game);
      tx = x - Math.abs(offsetX);
      ty = y - Math.abs(offsetY);
      // A marker is drawn only when its top-left lies on screen or up to 10 pixels past the right
      // or bottom edge.
      if(tx >= 0 && tx < BattleScreen.canvas.getWidth() + 10 && ty >= 0 && ty < BattleScreen.canvas.getHeight() + 10){
          // the current place blinks
          if(game.currentPlace == i){
              // Blinks on a 6-frame cycle: frameCounter 0 to 2 shows the marker, 3 to 5 hides it.
              if((BattleScreen.frameCounter / 3) % 2 == 0) g.drawImage(pointImage,tx,ty,0);
          }else{
              g.drawImage(pointImage,tx,ty,0);
          }
      }
    }

    // Browsing shows only the crosshair; in route mode the crosshair marks the target and the
    // actor stands at the start until the walk begins, after which the actor follows the cursor.
    if(mode == MODE_NORMAL){
        drawCrosshair(g, cursorX - Math.abs(offsetX) + 6, cursorY - Math.abs(offsetY) + 6);
    }else{
        if(!runningFlag){
            drawCrosshair(g, cursorX - Math.abs(offsetX) + 6, cursorY - Math.abs(offsetY) + 6);
            drawPointMarker(g, startX - Math.abs(offsetX), startY - Math.abs(offsetY)+10);
        }else{
            drawPointMarker(g, cursorX - Math.abs(offsetX), cursorY - Math.abs(offsetY)+10);
        }
    }

      String str = getPointName(selectedIndex, game);
      int sw = GameCanvas.font.stringWidth(str);
      int sh = GameCanvas.font.getHeight();
      int sy = 0;
      // The name panel sits at the top unless the cursor is in the upper half, then at the bottom,
      // e.g. a 208 canvas and a 16 font give sy = 182; it is right-aligned 10 pixels from the
      // edge.
      if(cursorY - Math.abs(offsetY) + 6 < BattleScreen.canvas.getHeight()/2){
          sy = BattleScreen.canvas.getHeight() - sy - sh - 10;
      }
      BattleScreen.drawPanel(g, BattleScreen.canvas.getWidth() - sw - 20, sy, sw + 10, sh + 10, 0, 0, 100, -1, -1, 200, 2, 2, true);
      g.setColor(255,255,255);
      g.drawString(str, BattleScreen.canvas.getWidth() - sw - 15, sy + 5, 0);

      g.setColor(c);
      BattleScreen.drawPageArrows(g, true, true);
  }

  int centerX, centerY;
  int jumpToX = -1, jumpToY = -1;

  /**
   * -1 on an axis means no target there; updateMap steps the cursor toward both targets and clears
   * each on arrival.
   */
  void setNextTarget(int nextX, int nextY){
      jumpToX = nextX;
      jumpToY = nextY;
  }

  /**
   * Leaves by loading the selected place's map: images and instance are dropped, the saved
   * direction and nextState are restored, attacks are disabled, and the actor is moved to
   * game.centerX/centerY only after loadMapAt has run.
   */
  void enterMapState(){
      getPointName(selectedIndex,game);
      MapScreen.instance.releaseImages();
      instance = null;
      game.actor.direction = MapScreen.savedDirection;
      BattleScreen.state= MapScreen.nextState;
      game.attackEnabled = false;
      game.currentPlace = selectedIndex;
      int x1 = 0, y1 = 0;
        // The place's entry y feeds the first grid coordinate and its entry x the second, in
        // the order loadMapAt takes them.
        y1 = BattleScreen.snapToGridY(getPointEntryY(selectedIndex, game));
        x1 = BattleScreen.snapToGridX(getPointEntryX(selectedIndex, game));
      game.loadMapAt(getPointMapId(selectedIndex, game),
    		  y1, x1,
    		  getPointDirection(selectedIndex, game));
      game.actor.posX = game.centerX;
      game.actor.posY = game.centerY;
      BattleScreen.setStateReady();

    game.addMessage(game.chatText);
  }

  void enterNextState(){
      game.currentPlace = selectedIndex;
      enterMapState();
  }

  void handleKey(int keyIndex){

    // While the cursor is still moving, every key except the left soft key is ignored.
    if(keyIndex != KeyCodes.LEFT_SOFT_KEY){
        if(jumpToX != -1 || jumpToY != -1) return;
    }

    // A running countdown blocks every key, the left soft key included.
    if(numOfFrame != -1) return;

    switch(keyIndex){
        case KeyCodes.RIGHT_SOFT_KEY:
            if(mode == MODE_NORMAL) exitMap();
            break;

        case KeyCodes.LEFT_SOFT_KEY:
            game.initMainMenu();
            break;

        case KeyCodes.FIRE_KEY:
        case KeyCodes.KEY_NUM5:
            if(mode == MODE_ROUTE){
                // The first confirm press only asks the question; the walk starts on a later press
                // once BattleScreen.questionConfirmed is set.
                if(!BattleScreen.questionConfirmed){
                    BattleScreen.startMessage("是否前往 "+getPointName(selectedIndex, game)+" ?");
                    break;
                }
                game.actor.walk();
                // Clearing the flag makes the next trip ask again; the cursor returns to the start
                // before walking.
                BattleScreen.questionConfirmed = false;
                cursorX = startX;
                cursorY = startY;
                int count = Math.abs(selectedIndex - lastIndex);
                // Same place chosen: route is empty and the target is the start point, so
                // updateMap arrives in one frame, finds moveStep 1 past the empty route and enters
                // the place.
                if(count <= 0){
                    route = new int[count][2];
                    jumpToX = getPointX(selectedIndex, game);
                    jumpToY = getPointY(selectedIndex, game);
                    clampOffset(cursorX, cursorY);
                }else{
                    // Otherwise route lists each place after the start toward the target, e.g.
                    // lastIndex 2 and selectedIndex 5 give count 3 and the points of places 3, 4
                    // and 5; the walk begins at route[moveStep], which selectIndex left at 0.
                    route = new int[count][2];
                    if(lastIndex < selectedIndex){
                        for(int i = 0; i < count; i++){
                            route[i][0] = getPointX(lastIndex + i + 1, game);
                            route[i][1] = getPointY(lastIndex + i + 1, game);
                        }
                    }else if(lastIndex > selectedIndex){
                        for(int i = 0; i < count; i++){
                            route[i][0] = getPointX(lastIndex - i - 1, game);
                            route[i][1] = getPointY(lastIndex - i - 1, game);
                        }
                    }
                    jumpToX = route[moveStep][0];
                    jumpToY = route[moveStep][1];
                    clampOffset(cursorX, cursorY);
                    game.actor.walk();
                }
                runningFlag = true;
                moveSpeed = 1;
                break;
            }
            exitMap();
            break;

        case KeyCodes.RIGHT_KEY:
        case KeyCodes.DOWN_KEY:
        case KeyCodes.KEY_NUM6:
        case KeyCodes.KEY_NUM8:
            // The selection is clamped to the table's range rather than wrapped, and lastIndex
            // stays put so paintMap draws the line from the starting place.
            selectedIndex++;
            if(selectedIndex>=RegionTable.regionCount) selectedIndex=RegionTable.regionCount-1;
            setNextTarget(getPointX(selectedIndex,game), getPointY(selectedIndex,game));
            break;

        case KeyCodes.LEFT_KEY:
        case KeyCodes.UP_KEY:
        case KeyCodes.KEY_NUM2:
        case KeyCodes.KEY_NUM4:
            selectedIndex--;
            if(selectedIndex<0) selectedIndex=0;
            setNextTarget(getPointX(selectedIndex,game), getPointY(selectedIndex,game));
            break;

        // Any other key leaves the map while browsing.
        default:
        	if(mode == MODE_NORMAL) exitMap();
    }
 }

 void updateMap()  {     // 地图的状态切换
    game.actor.update();

    if(numOfFrame != -1){
        numOfFrame--;
        if(numOfFrame == 0){
            exitMap();
        }
    }

    // Each axis steps by moveSpeed toward its target and snaps onto it instead of passing it, e.g.
    // cursorX 100, target 110 and speed 6 give 106 then 110; direction becomes 1, -1, 2 or 0 for
    // right, left, down or up, and the y step wins when both axes move.
    if(jumpToX != -1 || jumpToY != -1){
        game.actor.walk();

        if(jumpToX != -1){
            if(cursorX < jumpToX){
                cursorX += moveSpeed;
                game.actor.direction = 1;
                if(cursorX >= jumpToX){
                    cursorX = jumpToX;
                    jumpToX = -1;
                }
            }else{
                if(cursorX >= jumpToX){
                    cursorX -= moveSpeed;
                    game.actor.direction = -1;
                    if(cursorX <= jumpToX){
                        cursorX = jumpToX;
                        jumpToX = -1;
                    }
                }
            }
        }

        if(jumpToY != -1){
            if(cursorY < jumpToY){
                cursorY += moveSpeed;
                game.actor.direction = 2;
                if(cursorY >= jumpToY){
                    cursorY = jumpToY;
                    jumpToY = -1;
                }
            }else{
                if(cursorY >= jumpToY){
                    cursorY -= moveSpeed;
                    game.actor.direction = 0;
                    if(cursorY <= jumpToY){
                        cursorY = jumpToY;
                        jumpToY = -1;
                    }
                }
            }
        }

        game.actionCount++;
        clampOffset(cursorX, cursorY);

        // Only a route walk advances: each arrival moves moveStep to the next pair, and after the
        // last pair enterNextState loads the place.
        if(jumpToY == -1 && jumpToX == -1 && runningFlag == true){
        	moveStep++;
        	if(moveStep >= route.length) enterNextState(); else{
        		jumpToX = route[moveStep][0];
                jumpToY = route[moveStep][1];
        	}
        }
    }

    game.popPendingDuel();
    game.showNextOffer();
  }

  /**
   * Leaves without loading a map: drops the images and instance, calls game.renderMap(false),
   * restores the direction saved by startMap and sets BattleScreen.state to nextState; instance
   * must be set when it runs.
   */
  static void exitMap(){
    MapScreen.instance.releaseImages();
      instance = null;
      game.renderMap(false);
      game.actor.direction = MapScreen.savedDirection;
      BattleScreen.state=MapScreen.nextState;
  }

  /**
   * Also clears instance, so a later startMap builds a new screen that reloads both images.
   */
  void releaseImages(){
    pointImage = null;
    bigMapImage = null;
    instance = null;
  }

  /**
   * Keeps the cursor centred and the map's edges inside the canvas; the result is zero or
   * negative, e.g. cursor x 300, centre 88, a 400 map and 176 canvas give 300-88=212, below the
   * 224 limit, so the offset is -212.
   */
  void clampOffset(int nx, int ny){
      offsetX=nx-centerX;
      // A cursor left of the canvas centre pins the map's left edge, e.g. cursor x 50 and centre
      // 88 give offset 0; a cursor within half a canvas of the map's right end pins the right
      // edge.
      if(offsetX<=0) offsetX=0;
      else if(offsetX>=getBigMap().getWidth()-BattleScreen.canvas.getWidth()) offsetX=-1*(getBigMap().getWidth()-BattleScreen.canvas.getWidth());
      else offsetX=offsetX*(-1);
      offsetY=ny-centerY;
      if(offsetY<=0) offsetY=0;
      else if(offsetY>=getBigMap().getHeight()-BattleScreen.canvas.getHeight()) offsetY=(getBigMap().getHeight()-BattleScreen.canvas.getHeight())*(-1);
      else offsetY=offsetY*(-1);
  }

  /**
   * Frees the game's buffer and caches first; an existing instance is reused as it is, keeping its
   * place, mode and nextState. The constructor gets -1, so no countdown runs; status goes only to
   * parameter, and the actor's direction is saved for the exits to restore.
   */
  static void startMap(BattleScreen game, int gotoPoint, int _mode, int status, int _state){
      game.releaseBuffer(true);
      game.releaseCaches();
      if(MapScreen.instance == null) MapScreen.instance = new MapScreen(game, gotoPoint, _mode, -1, _state);
      MapScreen.parameter = status;
      savedDirection = MapScreen.game.actor.direction;
      BattleScreen.state = BattleScreen.STATE_MAP;
  }

  static int savedDirection;

  /**
   * Returns the first place in table order whose name occurs anywhere inside name, or -1 when none
   * does.
   */
  int findIndexByName(String name){
      int x;
      for(int i = 0; i < RegionTable.regionCount; i++){
          x = name.indexOf(getPointName(i, game));
          if(x != -1) return i;
      }
      return -1;
  }

  /**
   * Each lookup builds a new RegionTable; X comes from getMapPointX and Y from getMapPointY.
   */
  int getPointX(int i, BattleScreen game){
    return new RegionTable(game).getMapPointX(i);
  }

  int getPointY(int i, BattleScreen game){
    return new RegionTable(game).getMapPointY(i);
  }

  String getPointName(int i, BattleScreen game){
    return new RegionTable(game).getRegionName(i);
  }

  int getPointDirection(int i, BattleScreen game){
    return new RegionTable(game).getEntryDirection(i);
  }

  static int getPointMapId(int i, BattleScreen game){
    return new RegionTable(game).getMapId(i);
  }

  int getPointEntryY(int i, BattleScreen game){
    return new RegionTable(game).getEntryY(i);
  }

  int getPointEntryX(int i, BattleScreen game){
    return new RegionTable(game).getEntryX(i);
  }
}
