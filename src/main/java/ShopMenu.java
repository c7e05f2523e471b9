/*
 * Runs the shop and the item bag as a small state machine keyed by the integer field state: 0 is
 * the main menu, 1 and 2 buy equipment or props, 4 sells, 5 browses owned items, 6 shows an item's
 * action popup, 8 picks the item to forge and 9 confirms the forge. handleKey and drawCurrent both
 * switch on state, so each mode has a key handler and a draw routine that read the same cursor
 * fields. itemIndices and itemCursor choose a group in the top icon row, subState says whether
 * that row (0) or the item list (1) has focus, and itemIndex chooses a row in the list. Buying,
 * selling, repairing, discarding, forging and using a category 4 item first ask a question through
 * BattleScreen.startMessage, then act on the next confirm key once BattleScreen.questionConfirmed
 * is set. Coins live in BattleScreen.heroCoins and owned items live in the Vectors from
 * game.getLayer, and these actions change both directly.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ShopMenu {
    /**
     * Supplies the item layers, drawing helpers and battle fields, and is passed to every
     * Equipment lookup.
     */
    BattleScreen game;
    GameCanvas canvas;
    /**
     * Highlighted row, either in the four-entry main menu or in the menuOptions popup. It is reset
     * to 0 whenever a list or popup opens.
     */
    int menuIndex = 0;
    int stage = 0;
    /**
     * Keys shown as icons in the top row. Each one is passed as the group key to getLayer,
     * getShopItems, getCategoryName and getCategoryIcon. The bag and sell views hold every index
     * from 0 to typeCount - 1, and the buy and forge views hold a filtered subset.
     */
    int[] itemIndices = null;
    /**
     * Position in itemIndices, wrapped at both ends by the left and right keys while subState is
     * 0.
     */
    int itemCursor;
    /**
     * 0 while the top icon row has focus and 1 while the item list has focus. Left and right move
     * the icon row in 0 and scroll the description in 1, and up and down only act in 1.
     */
    int subState;
    /**
     * Row in the current list. In buy modes it indexes the array from getShopItems, and otherwise
     * it indexes the owned layer for the current group.
     */
    int itemIndex;
    int listOffset;
    /**
     * Current mode. The values match the mode constants below, and the switches in handleKey and
     * drawCurrent spell them as literals.
     */
    int state;
    final int modeMain = 0;
    final int modeBuyEquipment = 1;
    final int modeBuyProps = 2;
    final int modeSell = 4;
    final int modeBag = 5;
    final int modeItemActions = 6;
    final int modeOptions = 7;
    final int modeForgeList = 8;
    final int modeForgeMenu = 9;
    /**
     * Labels of the popup for states 6 and 9. executeOption dispatches by comparing these strings,
     * so a label added in openItemActions or openCraftMenu must match a comparison there exactly.
     */
    String[] menuOptions = null;
    /**
     * Item the popup acts on. In the forge flow it is the item being forged, and savedItem is the
     * material.
     */
    Equipment selectedItem = null;
    /**
     * Wrapped description for the highlighted row. null marks it stale: the next draw rewraps it
     * and resets detailScroll to 0.
     */
    String[] detailLines = null;
    /**
     * First description line shown. It wraps between 0 and detailLines.length - 1.
     */
    int detailScroll = 0;
    // Selection kept while the player picks the material to forge with
    int savedState;
    int savedItemIndex;
    int savedCursor;
    Equipment savedItem;
    int savedSubState;
    String[] savedOptions;

    /**
     * Starts on the main menu with the first entry highlighted.
     */
    public ShopMenu(BattleScreen game, GameCanvas canvas, int stage) {
        this.game = game;
        this.canvas = canvas;
        this.stage = stage;
        this.state = 0;
        this.menuIndex = 0;
    }

    /**
     * Closes a popup. A forge popup (state 9) returns to the forge list (state 8), and any other
     * popup returns to the bag (state 5). The cursor fields are left as they are, so the same row
     * stays highlighted.
     */
    void backToList() {
        this.menuOptions = null;
        this.selectedItem = null;
        if (this.state == 9) {
            this.state = 8;
        } else {
            this.state = 5;
        }

    }

    /**
     * Builds the forge popup for the item chosen as the forge target. Only an equippable target
     * gets the start-forge entry. Otherwise the popup holds just the cancel entry.
     */
    void openCraftMenu(Equipment item) {
        this.menuOptions = null;
        this.selectedItem = item;
        Vector options = new Vector();
        if (Equipment.isEquippable(item.typeId, this.game)) {
            options.addElement("开始锻造");
        }

        options.addElement("取消");
        this.menuOptions = new String[options.size()];
        options.copyInto(this.menuOptions);
        options.removeAllElements();
        this.menuIndex = 0;
        this.state = 9;
        this.detailLines = null;
    }

    /**
     * Builds the action popup for an owned item. Broken items (durability 0) still get the repair
     * entry if they are equippable, but lose the give, forge and use entries. For example, a
     * broken equippable item whose category allows discarding shows repair, discard and cancel.
     */
    void openItemActions(Equipment item) {
        this.menuOptions = null;
        this.selectedItem = item;
        Vector options = new Vector();
        if (item.durability > 0 && Equipment.isEquippable(item.typeId, this.game)) {
            options.addElement("给予装备");
        }

        if (Equipment.isEquippable(item.typeId, this.game)) {
            options.addElement("修理装备");
        }

        // The forge entry and the use entry exclude each other. An item that can be forged never
        // offers use here, even if isUsable also holds.
        if (item.durability > 0 && Equipment.canForge(item.typeId, this.game)) {
            options.addElement("锻造装备");
        } else if (item.durability > 0 && Equipment.isUsable(item.typeId, this.game)) {
            options.addElement("给予使用");
        }

        int category = Equipment.getCategory(item.typeId, this.game);
        if (Equipment.canDiscard(category, this.game)) {
            options.addElement("丢弃");
        }

        // Cancel is appended in every case, so menuOptions is never empty. That keeps the
        // modulo-style wrap in handleOptionKey within range.
        options.addElement("取消");
        this.menuOptions = new String[options.size()];
        options.copyInto(this.menuOptions);
        options.removeAllElements();
        this.menuIndex = 0;
        this.state = 6;
        this.detailLines = null;
    }

    /**
     * Opens the bag view (state 5) over every group index and resets all cursors to the first
     * group and row. The forge flow also calls it to rebuild the bag list before restoring saved
     * cursor values on top.
     */
    void showAllItems() {
        this.menuIndex = 0;
        this.itemCursor = 0;
        this.subState = 0;
        this.itemIndex = 0;
        this.listOffset = 0;
        this.itemIndices = new int[Equipment.typeCount];

        for(int i = 0; i < this.itemIndices.length; ++i) {
            this.itemIndices[i] = i;
        }

        this.detailLines = null;
        this.state = 5;
    }

    /**
     * Same reset as showAllItems, but it enters the sell view (state 4).
     */
    void showAllItemsForSell() {
        this.menuIndex = 0;
        this.itemCursor = 0;
        this.subState = 0;
        this.itemIndex = 0;
        this.listOffset = 0;
        this.itemIndices = new int[Equipment.typeCount];

        for(int i = 0; i < this.itemIndices.length; ++i) {
            this.itemIndices[i] = i;
        }

        this.detailLines = null;
        this.state = 4;
    }

    /**
     * Starts picking the target of a forge. The current bag selection, including selectedItem as
     * the forge material and the popup labels, is copied into the saved fields before the cursors
     * are reset. handleCraftKey's back key and executeOption's forge branch read those fields
     * later, so nothing else may overwrite them while state is 8.
     */
    void listCraftableItems() {
        this.savedState = this.state;
        this.savedItem = this.selectedItem;
        this.savedItemIndex = this.itemIndex;
        this.savedSubState = this.subState;
        this.savedCursor = this.itemCursor;
        this.savedOptions = this.menuOptions;
        this.menuIndex = 0;
        this.itemCursor = 0;
        this.subState = 0;
        this.itemIndex = 0;
        this.listOffset = 0;
        Vector types = new Vector();

        int i;
        for(i = 0; i < Equipment.typeCount; ++i) {
            if (Equipment.isEquipmentType(i, this.game) && Equipment.isAvailable(i, this.game)) {
                // Vector holds objects, so each index is stored as a decimal string and parsed
                // back into the int array below.
                types.addElement("" + i);
            }
        }

        int size = types.size();
        this.itemIndices = new int[size];

        for(i = 0; i < size; ++i) {
            this.itemIndices[i] = Integer.parseInt((String)types.elementAt(i));
        }

        this.detailLines = null;
        this.state = 8;
    }

    /**
     * Lists the groups that pass isEquipmentType and isAvailable and enters the equipment shop
     * (state 1). With no matching group the array is empty.
     */
    void listBuyableItems() {
        this.menuIndex = 0;
        this.itemCursor = 0;
        this.subState = 0;
        this.itemIndex = 0;
        this.listOffset = 0;
        Vector types = new Vector();

        int i;
        for(i = 0; i < Equipment.typeCount; ++i) {
            if (Equipment.isEquipmentType(i, this.game) && Equipment.isAvailable(i, this.game)) {
                types.addElement("" + i);
            }
        }

        int size = types.size();
        this.itemIndices = new int[size];

        for(i = 0; i < size; ++i) {
            this.itemIndices[i] = Integer.parseInt((String)types.elementAt(i));
        }

        this.detailLines = null;
        this.state = 1;
    }

    /**
     * Same as listBuyableItems, but it filters with isPropType and enters state 2.
     */
    void listBuyableProps() {
        this.menuIndex = 0;
        this.itemCursor = 0;
        this.subState = 0;
        this.itemIndex = 0;
        this.listOffset = 0;
        Vector types = new Vector();

        int i;
        for(i = 0; i < Equipment.typeCount; ++i) {
            if (Equipment.isPropType(i, this.game) && Equipment.isAvailable(i, this.game)) {
                types.addElement("" + i);
            }
        }

        int size = types.size();
        this.itemIndices = new int[size];

        for(i = 0; i < size; ++i) {
            this.itemIndices[i] = Integer.parseInt((String)types.elementAt(i));
        }

        this.detailLines = null;
        this.state = 2;
    }

    /**
     * Draws the 60×15 coin strip in the top-left corner. The list screens start their icon row at
     * y 15, just below it.
     */
    static void drawHeader(Graphics g) {
        BattleScreen.drawPanel(g, 0, 0, 60, 15, 0, 0, 100, -1, -1, 255, 5, 2, false);
        g.drawImage(BattleScreen.coinImage, 3, 3, 0);
        BattleScreen.drawNumber(g, BattleScreen.heroCoins, 10, 3);
    }

    void drawMainMenu(Graphics g) {
        this.game.drawBackground(g);
        drawHeader(g);
        // The box is twice as wide as a four-character label, which fits the four entries plus the
        // 30-pixel indent for the cursor.
        int boxWidth = GameCanvas.font.stringWidth("修理装备") * 2;
        int lineHeight = GameCanvas.font.getHeight();
        String[] entries = new String[]{"购买装备", "购买道具", "卖出物品", "退出商店"};
        int boxHeight = entries.length * lineHeight + 10;
        // Subtraction binds tighter than >>, so each coordinate is (canvas size - box size) / 2,
        // which centers the box.
        this.drawMenuBox(g, entries, BattleScreen.canvas.getWidth() - boxWidth >> 1, BattleScreen.canvas.getHeight() - boxHeight >> 1, boxWidth, boxHeight, this.menuIndex);
        BattleScreen.drawSoftKeys(g, true, true);
    }

    /**
     * Draws a panel with one white line per entry, indented 30 pixels, and puts the cursor beside
     * the selected row. The caller's colour is restored at the end.
     */
    void drawMenuBox(Graphics g, String[] entries, int x, int y, int width, int height, int selected) {
        BattleScreen.drawPanel(g, x, y, width, height, 0, 0, 100, -1, -1, 255, 5, 3, true);
        int color = g.getColor();
        g.setColor(255, 255, 255);
        int lineHeight = GameCanvas.font.getHeight();

        for(int i = 0; i < entries.length; ++i) {
            g.drawString(entries[i], x + 30, y + 5 + i * lineHeight, 0);
        }

        // frameCounter / 6 % 2 * 2 alternates between 0 and 2, so the cursor shifts 2 pixels
        // sideways every 6 frames.
        g.drawImage(BattleScreen.cursorImage3, x + 5 + BattleScreen.frameCounter / 6 % 2 * 2, y + 5 + selected * lineHeight, 0);
        g.setColor(color);
    }

    /**
     * Handles keys in the main menu. The cases of menuIndex follow the order of the entries drawn
     * in drawMainMenu, so reordering one requires reordering the other.
     */
    void handleMainKey(int key) {
        switch (key) {
            case KeyCodes.RIGHT_SOFT_KEY:
                this.exitShop();
                break;
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                switch (this.menuIndex) {
                    case 0:
                        this.listBuyableItems();
                        break;
                    case 1:
                        this.listBuyableProps();
                        break;
                    case 2:
                        this.showAllItemsForSell();
                        break;
                    case 3:
                        this.exitShop();
                }
                break;
            case KeyCodes.DOWN_KEY:
            case KeyCodes.KEY_NUM8:
                // Wraps the highlight across the four entries, so up from 0 goes to 3 and down
                // from 3 goes to 0.
                ++this.menuIndex;
                if (this.menuIndex >= 4) {
                    this.menuIndex = 0;
                }
                break;
            case KeyCodes.UP_KEY:
            case KeyCodes.KEY_NUM2:
                --this.menuIndex;
                if (this.menuIndex < 0) {
                    this.menuIndex = 3;
                }
        }

    }

    /**
     * Handles keys in both buy modes. Confirm first moves focus from the icon row into the list. A
     * second confirm asks the price question, and a third confirm, once the question has been
     * accepted, buys the highlighted type.
     */
    void handleListKey(int key) {
        switch (key) {
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                if (this.subState == 0) {
                    this.subState = 1;
                    this.itemIndex = 0;
                } else if (this.subState == 1) {
                    // A null result means the group has nothing for sale, so the key is ignored.
                    int[] shopItems = Equipment.getShopItems(this.itemIndices[this.itemCursor], this.game);
                    if (shopItems == null) {
                        return;
                    }

                    int type = shopItems[this.itemIndex];
                    // The first pass only asks the question. The purchase runs on a later confirm
                    // after BattleScreen.questionConfirmed has been set, and the flag is cleared
                    // before anything else so that the next action must ask its own question.
                    if (!BattleScreen.questionConfirmed) {
                        BattleScreen.startMessage("是否确定购买 " + Equipment.getName(null, type, this.game) + " ? 价格 " + Equipment.getPrice(type, this.game) + " 金币!");
                    } else {
                        BattleScreen.questionConfirmed = false;
                        int price = Equipment.getPrice(type, this.game);
                        // A price above the balance shows the alert and leaves the coins and items
                        // unchanged.
                        if (BattleScreen.heroCoins - price < 0L) {
                            Alert.show();
                            return;
                        }

                        BattleScreen.heroCoins -= price;
                        // The new item goes into the layer for its own category, which getCategory
                        // derives from the bought type. That layer is not necessarily the group
                        // highlighted in the shop.
                        Equipment item = this.game.createItemType(type);
                        Vector layer = this.game.getLayer(Equipment.getCategory(type, this.game));
                        layer.addElement(item);
                        BattleScreen.queueDialog("购买成功！已经放入行囊", null);
                    }
                }
                break;
            case KeyCodes.RIGHT_KEY:
            case KeyCodes.KEY_NUM6:
                if (this.subState == 0) {
                    ++this.itemCursor;
                    if (this.itemCursor >= this.itemIndices.length) {
                        this.itemCursor = 0;
                    }
                } else if (this.subState == 1) {
                    // In the list, left and right scroll the description instead. This reads
                    // detailLines.length, so a frame must have been drawn since detailLines was
                    // last cleared.
                    ++this.detailScroll;
                    if (this.detailScroll >= this.detailLines.length) {
                        this.detailScroll = 0;
                    }
                }
                break;
            case KeyCodes.LEFT_KEY:
            case KeyCodes.KEY_NUM4:
                if (this.subState == 0) {
                    --this.itemCursor;
                    if (this.itemCursor < 0) {
                        this.itemCursor = this.itemIndices.length - 1;
                    }
                } else if (this.subState == 1) {
                    --this.detailScroll;
                    if (this.detailScroll < 0) {
                        this.detailScroll = this.detailLines.length - 1;
                    }
                }
                break;
            case KeyCodes.DOWN_KEY:
            case KeyCodes.KEY_NUM8:
                if (this.subState == 1) {
                    // Clearing detailLines makes the next draw wrap the newly highlighted item's
                    // text and restart its scroll at the top.
                    this.detailLines = null;
                    int[] shopItems = Equipment.getShopItems(this.itemIndices[this.itemCursor], this.game);
                    if (shopItems == null) {
                        return;
                    }

                    ++this.itemIndex;
                    if (this.itemIndex >= shopItems.length) {
                        this.itemIndex = 0;
                    }
                }
                break;
            case KeyCodes.UP_KEY:
            case KeyCodes.KEY_NUM2:
                if (this.subState == 1) {
                    this.detailLines = null;
                    int[] shopItems = Equipment.getShopItems(this.itemIndices[this.itemCursor], this.game);
                    if (shopItems == null) {
                        return;
                    }

                    --this.itemIndex;
                    if (this.itemIndex < 0) {
                        this.itemIndex = shopItems.length - 1;
                    }
                }
                break;
            // Back steps out one level: from the list to the icon row, then from the icon row to
            // the main menu. The state 8 branch restores the bag snapshot the same way
            // handleCraftKey does.
            case KeyCodes.RIGHT_SOFT_KEY:
                if (this.subState == 0) {
                    if (this.state == 8) {
                        this.showAllItems();
                        this.state = this.savedState;
                        this.itemIndex = this.savedItemIndex;
                        this.itemCursor = this.savedCursor;
                        this.subState = this.savedSubState;
                        this.selectedItem = this.savedItem;
                    } else {
                        this.state = 0;
                        this.menuIndex = 0;
                    }
                } else if (this.subState == 1) {
                    this.subState = 0;
                    this.itemIndex = 0;
                    this.detailLines = null;
                }
        }

    }

    /**
     * Refund for an owned item, scaled by how much durability it has left and never below 10. For
     * example, price 300, maximum 10 and durability 4 gives 300 / 2 = 150, 150 / 10 = 15, 15 * 4 =
     * 60. A broken item or a cheap one, such as price 50 where 25 / 10 = 2, falls back to 10.
     */
    int getSellPrice(Equipment item) {
        int type = item.typeId;
        int durability = item.durability;
        int price = Equipment.getPrice(type, this.game);
        int maxDurability = Equipment.getMaxDurability(type, this.game);
        // The divisions happen before the multiplication in integer arithmetic, so the per-point
        // value is truncated first.
        int sellPrice = price / 2 / maxDurability * durability;
        if (sellPrice < 10) {
            sellPrice = 10;
        }

        return sellPrice;
    }

    /**
     * Handles keys in the bag view. Confirm on the icon row enters the list only if that group
     * holds at least one item, and confirm on a row opens that item's action popup.
     */
    void handleSelectKey(int key) {
        switch (key) {
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                if (this.subState == 0) {
                    int category = this.itemIndices[this.itemCursor];
                    Vector layer = this.game.getLayer(category);
                    // An empty or missing layer keeps focus on the icon row, so itemIndex never
                    // points into an empty list.
                    if (layer == null || layer.size() <= 0) {
                        return;
                    }

                    this.subState = 1;
                    this.itemIndex = 0;
                } else if (this.subState == 1) {
                    int category = this.itemIndices[this.itemCursor];
                    // itemIndex stays within the layer because the up and down keys wrap it to the
                    // layer's size and each removal adjusts it.
                    this.openItemActions((Equipment)this.game.getLayer(category).elementAt(this.itemIndex));
                }
                break;
            case KeyCodes.RIGHT_KEY:
            case KeyCodes.KEY_NUM6:
                if (this.subState == 0) {
                    ++this.itemCursor;
                    if (this.itemCursor >= this.itemIndices.length) {
                        this.itemCursor = 0;
                    }

                    // Moving to another group in the bag also clears Equipment's cache. The buy,
                    // sell and forge handlers do not do this.
                    Equipment.clearCache();
                } else if (this.subState == 1) {
                    ++this.detailScroll;
                    if (this.detailScroll >= this.detailLines.length) {
                        this.detailScroll = 0;
                    }
                }
                break;
            case KeyCodes.LEFT_KEY:
            case KeyCodes.KEY_NUM4:
                if (this.subState == 0) {
                    --this.itemCursor;
                    if (this.itemCursor < 0) {
                        this.itemCursor = this.itemIndices.length - 1;
                    }

                    Equipment.clearCache();
                } else if (this.subState == 1) {
                    --this.detailScroll;
                    if (this.detailScroll < 0) {
                        this.detailScroll = this.detailLines.length - 1;
                    }
                }
                break;
            case KeyCodes.DOWN_KEY:
            case KeyCodes.KEY_NUM8:
                if (this.subState == 1) {
                    this.detailLines = null;
                    Vector layer = this.game.getLayer(this.itemIndices[this.itemCursor]);
                    if (layer == null) {
                        return;
                    }

                    int size = layer.size();
                    if (size <= 0) {
                        return;
                    }

                    ++this.itemIndex;
                    if (this.itemIndex >= size) {
                        this.itemIndex = 0;
                    }
                }
                break;
            case KeyCodes.UP_KEY:
            case KeyCodes.KEY_NUM2:
                if (this.subState == 1) {
                    this.detailLines = null;
                    Vector layer = this.game.getLayer(this.itemIndices[this.itemCursor]);
                    if (layer == null) {
                        return;
                    }

                    int size = layer.size();
                    if (size <= 0) {
                        return;
                    }

                    --this.itemIndex;
                    if (this.itemIndex < 0) {
                        this.itemIndex = size - 1;
                    }
                }
                break;
            // Back from the bag's icon row leaves the whole shop through exitShop, not to the main
            // menu. A subState of 2 steps back to 1.
            case KeyCodes.RIGHT_SOFT_KEY:
                if (this.subState == 0) {
                    this.exitShop();
                    this.menuIndex = 0;
                } else if (this.subState == 1) {
                    this.subState = 0;
                    this.itemIndex = 0;
                    this.detailLines = null;
                } else if (this.subState == 2) {
                    this.subState = 1;
                }
        }

    }

    /**
     * Handles keys for both popups (states 6 and 9). Up and down wrap over menuOptions, confirm
     * runs the highlighted label and back closes the popup through backToList.
     */
    void handleOptionKey(int key) {
        switch (key) {
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                this.executeOption();
                break;
            case KeyCodes.DOWN_KEY:
            case KeyCodes.KEY_NUM8:
                ++this.menuIndex;
                if (this.menuIndex >= this.menuOptions.length) {
                    this.menuIndex = 0;
                }
                break;
            case KeyCodes.UP_KEY:
            case KeyCodes.KEY_NUM2:
                --this.menuIndex;
                if (this.menuIndex < 0) {
                    this.menuIndex = this.menuOptions.length - 1;
                }
                break;
            case KeyCodes.RIGHT_SOFT_KEY:
                this.backToList();
        }

    }

    /**
     * Removes the item from its category's layer and returns how many remain there. Callers use
     * the count to decide whether the list still has rows.
     */
    int removeFromStack(Equipment item) {
        int category = Equipment.getCategory(item.typeId, this.game);
        Vector layer = this.game.getLayer(category);
        layer.removeElement(item);
        return layer.size();
    }

    /**
     * Runs the highlighted popup label. Forge, discard, repair and capture-item use need two
     * passes through the shared question flag, and the other labels act at once.
     */
    void executeOption() {
        String option = this.menuOptions[this.menuIndex];
        // The question names savedItem as the material and selectedItem as the target. On confirm
        // the material is appended to the target's forgeMaterials and taken out of the bag.
        if (option.equals("开始锻造")) {
            if (!BattleScreen.questionConfirmed) {
                BattleScreen.startMessage("是否确定用 " + Equipment.getName(this.savedItem, this.savedItem.typeId, this.game) + " 对 " + Equipment.getName(this.selectedItem, this.selectedItem.typeId, this.game) + " 进行锻造?");
            } else {
                BattleScreen.questionConfirmed = false;
                // A target already at getMaxForgeCount is refused with a dialog, and both items
                // stay where they are.
                if (this.selectedItem.getForgeCount() >= Equipment.getMaxForgeCount(this.selectedItem.typeId, this.game)) {
                    BattleScreen.queueDialog("此装备已经达到锻造次数上限，无法继续锻造！", null);
                    return;
                }

                this.selectedItem.forgeMaterials.addElement(this.savedItem);
                this.removeFromStack(this.savedItem);
                // showAllItems rebuilds the bag list and sets state 5, and then only the group
                // cursor is restored. The list collapses to the icon row because the material's
                // old row may no longer exist.
                this.showAllItems();
                this.itemCursor = this.savedCursor;
                this.subState = 0;
                this.savedItem = null;
                BattleScreen.queueDialog("已经锻造完成！", null);
            }
        } else if (option.equals("丢弃")) {
            if (!BattleScreen.questionConfirmed) {
                BattleScreen.startMessage("是否确定丢弃 " + Equipment.getName(this.selectedItem, this.selectedItem.typeId, this.game) + " ?");
            } else {
                BattleScreen.questionConfirmed = false;
                int remaining = this.removeFromStack(this.selectedItem);
                if (remaining <= 0) {
                    this.backToList();
                    this.subState = 0;
                    this.itemIndex = 0;
                    this.detailLines = null;
                } else {
                    --this.itemIndex;
                    if (this.itemIndex < 0) {
                        this.itemIndex = 0;
                    }

                    this.backToList();
                    this.detailLines = null;
                }

                BattleScreen.queueDialog("已经丢弃", null);
            }
        } else if (option.equals("修理装备")) {
            // Full repair costs the missing points times half the per-point price, with a floor of
            // 100. For example, price 300 and maximum 10 give 300 / 10 = 30 and 30 / 2 = 15 per
            // point. Durability 4 then costs 6 * 15 = 90, which is raised to 100.
            int price = Equipment.getPrice(this.selectedItem.typeId, this.game);
            int maxDurability = Equipment.getMaxDurability(this.selectedItem.typeId, this.game);
            int costPerPoint = price / maxDurability / 2;
            int cost = (maxDurability - this.selectedItem.durability) * costPerPoint;
            if (cost < 100) {
                cost = 100;
            }

            // Confirmed actions take two passes. The first pass only shows a question. Once
            // questionConfirmed is set by the answer, the next pass performs the action and clears the
            // flag. Clearing the flag first keeps a later option from running without its own
            // question.
            if (!BattleScreen.questionConfirmed) {
                BattleScreen.startMessage("完全修理此装备需要" + cost + "金币，是否确定？");
            } else {
                BattleScreen.questionConfirmed = false;
                // BattleScreen.heroCoins is the coin balance. A repair that would
                // make it negative shows the alert and changes nothing.
                if (BattleScreen.heroCoins - cost < 0L) {
                    Alert.show();
                    return;
                }

                BattleScreen.heroCoins -= cost;
                // Repair always restores the item to its maximum durability, whatever its value
                // was.
                this.selectedItem.durability = Equipment.getMaxDurability(this.selectedItem.typeId, this.game);
                BattleScreen.queueDialog("已经完全修复！", null);
                this.backToList();
            }
        } else if (option.equals("取消")) {
            this.backToList();
        } else if (option.equals("给予装备")) {
            // Hands the action over to game.giveEquipment. This branch does not change the popup
            // state.
            this.game.giveEquipment();
        } else if (option.equals("锻造装备")) {
            // Switches to the forge list with the current item saved as the material, and queues a
            // dialog prompting the player to choose the target.
            this.listCraftableItems();
            BattleScreen.queueDialog("选择您要锻造的装备!", null);
        } else if (option.equals("给予使用")) {
            int type = this.selectedItem.typeId;
            // Category 4 items need a live opponent in rightTeam[0] and a battle with
            // trainerBattle false. Each failed check only shows a dialog, and the popup stays
            // open.
            if (Equipment.getCategory(type, this.game) == 4) {
                if (this.game.rightTeam[0] == null) {
                    BattleScreen.queueDialog("捕捉器只能在战斗中使用！", null);
                    return;
                }

                if (this.game.trainerBattle) {
                    BattleScreen.queueDialog("捕捉器只能对野生怪中使用！", null);
                    return;
                }

                if (!BattleScreen.questionConfirmed) {
                    BattleScreen.startMessage("是否确定使用 " + Equipment.getName(this.selectedItem, type, this.game) + " ?");
                } else {
                    BattleScreen.questionConfirmed = false;
                    // rollCatch decides success against the first opponent, and the same result
                    // drives the animation played with the item's icon frame.
                    boolean hit = this.game.rollCatch(this.selectedItem, this.game.rightTeam[0]);
                    this.game.playUseAnimation(hit, Equipment.getIconImage(type, this.game), Equipment.getIconFrame(type, this.game));
                    // The row index is adjusted only when wearDown returns true. The popup
                    // is closed either way.
                    if (this.game.wearDown(this.selectedItem)) {
                        int remaining = this.game.getLayer(Equipment.getCategory(this.selectedItem.typeId, this.game)).size();
                        if (remaining <= 0) {
                            this.backToList();
                            this.subState = 0;
                            this.itemIndex = 0;
                            this.detailLines = null;
                        } else {
                            --this.itemIndex;
                            if (this.itemIndex < 0) {
                                this.itemIndex = 0;
                            }
                            this.detailLines = null;
                        }
                    }

                    this.backToList();
                }
            } else {
                // Type 319 is turned away with a dialog. Every other non-category-4 usable item
                // goes to game.useItemOnBeast.
                if (this.selectedItem.typeId == 319) {
                    BattleScreen.queueDialog("钥匙只能在开启宝箱时使用", null);
                    return;
                }

                this.game.useItemOnBeast();
            }
        }

    }

    /**
     * Handles keys in the forge list (state 8). It mirrors handleSelectKey, but confirm on a row
     * opens the forge popup through openCraftMenu instead of the action popup.
     */
    void handleCraftKey(int key) {
        switch (key) {
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                if (this.subState == 0) {
                    int category = this.itemIndices[this.itemCursor];
                    Vector layer = this.game.getLayer(category);
                    if (layer == null || layer.size() <= 0) {
                        return;
                    }

                    this.subState = 1;
                    this.itemIndex = 0;
                } else if (this.subState == 1) {
                    int category = this.itemIndices[this.itemCursor];
                    // The row chosen here becomes selectedItem, the forge target. The material
                    // stays in savedItem from listCraftableItems.
                    this.openCraftMenu((Equipment)this.game.getLayer(category).elementAt(this.itemIndex));
                }
                break;
            case KeyCodes.RIGHT_KEY:
            case KeyCodes.KEY_NUM6:
                if (this.subState == 0) {
                    ++this.itemCursor;
                    if (this.itemCursor >= this.itemIndices.length) {
                        this.itemCursor = 0;
                    }
                } else if (this.subState == 1) {
                    ++this.detailScroll;
                    if (this.detailScroll >= this.detailLines.length) {
                        this.detailScroll = 0;
                    }
                }
                break;
            case KeyCodes.LEFT_KEY:
            case KeyCodes.KEY_NUM4:
                if (this.subState == 0) {
                    --this.itemCursor;
                    if (this.itemCursor < 0) {
                        this.itemCursor = this.itemIndices.length - 1;
                    }
                } else if (this.subState == 1) {
                    --this.detailScroll;
                    if (this.detailScroll < 0) {
                        this.detailScroll = this.detailLines.length - 1;
                    }
                }
                break;
            case KeyCodes.DOWN_KEY:
            case KeyCodes.KEY_NUM8:
                if (this.subState == 1) {
                    this.detailLines = null;
                    Vector layer = this.game.getLayer(this.itemIndices[this.itemCursor]);
                    if (layer == null) {
                        return;
                    }

                    int size = layer.size();
                    if (size <= 0) {
                        return;
                    }

                    ++this.itemIndex;
                    if (this.itemIndex >= size) {
                        this.itemIndex = 0;
                    }
                }
                break;
            case KeyCodes.UP_KEY:
            case KeyCodes.KEY_NUM2:
                if (this.subState == 1) {
                    this.detailLines = null;
                    Vector layer = this.game.getLayer(this.itemIndices[this.itemCursor]);
                    if (layer == null) {
                        return;
                    }

                    int size = layer.size();
                    if (size <= 0) {
                        return;
                    }

                    --this.itemIndex;
                    if (this.itemIndex < 0) {
                        this.itemIndex = size - 1;
                    }
                }
                break;
            // Back from the icon row abandons the forge and returns to the bag as it was before
            // the forge entry was chosen. Back from the list only returns focus to the icon row.
            case KeyCodes.RIGHT_SOFT_KEY:
                if (this.subState == 0) {
                    if (this.state == 8) {
                        // showAllItems must run first: it resets the cursors and sets state 5, and
                        // the saved values are then written over those resets. Done in the other
                        // order, the snapshot would be wiped.
                        this.showAllItems();
                        this.state = this.savedState;
                        this.itemIndex = this.savedItemIndex;
                        this.itemCursor = this.savedCursor;
                        this.subState = this.savedSubState;
                        this.selectedItem = this.savedItem;
                        this.menuOptions = this.savedOptions;
                    }
                } else if (this.subState == 1) {
                    this.subState = 0;
                    this.itemIndex = 0;
                    this.detailLines = null;
                }
        }

    }

    /**
     * Routes a key to the handler for the current mode. Both buy modes share handleListKey, and
     * both popups share handleOptionKey. States 3 and 7 and unknown values ignore keys.
     */
    void handleKey(int key) {
        switch (this.state) {
            case 0:
                this.handleMainKey(key);
                break;
            case 1:
                this.handleListKey(key);
                break;
            case 2:
                this.handleListKey(key);
                break;
            case 3:
            case 7:
            default:
                break;
            case 4:
                this.handleSellKey(key);
                break;
            case 5:
                this.handleSelectKey(key);
                break;
            case 6:
            case 9:
                this.handleOptionKey(key);
                break;
            case 8:
                this.handleCraftKey(key);
        }

    }

    /**
     * Leaves the shop. With no active sale the screen state is popped. Otherwise the sale's
     * event is cleared and the turn advances. shopMenu is refreshed before it is nulled, so
     * nulling must stay last.
     */
    void exitShop() {
        if (BattleScreen.activeSale == null) {
            BattleScreen.popState();
        } else {
            this.game.clearEvent(BattleScreen.activeSale);
            this.game.runNextEvent();
        }

        this.game.shopMenu.refreshShop();
        this.game.shopMenu = null;
    }

    /**
     * Drops Equipment's cached data. exitShop calls it on the way out.
     */
    void refreshShop() {
        Equipment.clearCache();
    }

    /**
     * The prop shop and the equipment shop use the same layout. drawItemScreen chooses its data
     * from state.
     */
    void drawPropShopScreen(Graphics g) {
        this.drawItemScreen(g);
    }

    void drawItemListScreen(Graphics g) {
        this.drawItemScreen(g);
    }

    /**
     * Draws the sell and bag views. From top to bottom these are the coin strip, the group icon
     * row at y 15 (20 high), the owned-item list and a 40-pixel info panel at the bottom. The info
     * panel shows the group title while subState is 0, and the scrolling description of the
     * highlighted item otherwise.
     */
    void drawSellScreen(Graphics g) {
        int left = 0;
        int width = this.canvas.getWidth();
        int color = g.getColor();
        this.game.drawBackground(g);
        int gridHeight = 20;
        drawHeader(g);
        int gridY = 15;
        BattleScreen.drawPanel(g, left, gridY, this.canvas.getWidth(), gridHeight, 0, 0, 0, 200, 200, 200, 5, 2, true);
        this.drawItemGrid(g, left, width, gridY, gridHeight);
        // The list starts 2 pixels below the icon row, at 15 + 20 + 2 = 37.
        int listY = gridY + (gridHeight + 2);
        int infoHeight = 40;
        BattleScreen.drawPanel(g, left, this.canvas.getHeight() - infoHeight, width, infoHeight, 0, 0, 0, 150, 150, 150, 5, 2, false);
        g.setColor(255, 255, 255);
        if (this.subState == 0) {
            String title = Equipment.getCategoryName(this.itemIndices[this.itemCursor], this.game);
            if (this.state == 4) {
                // Only the sell view (state 4) gets the sell prefix. The bag view shows the bare
                // group name.
                title = "卖 " + title;
            }

            // Centers the title in the info panel. With a 208-pixel canvas and a 12-pixel font, y
            // is 208 - 12 - (28 >> 1) = 182, which leaves 14 pixels above and below inside the
            // panel starting at 168.
            g.drawString(title, this.canvas.getWidth() - GameCanvas.font.stringWidth(title) >> 1, this.canvas.getHeight() - GameCanvas.font.getHeight() - (infoHeight - GameCanvas.font.getHeight() >> 1), 0);
        } else {
            // Rewraps the description only when it has been cleared, so scrolling does not redo
            // the wrap every frame. Rewrapping also sets detailScroll back to 0.
            if (this.detailLines == null) {
                Equipment item = (Equipment)this.game.getLayer(this.itemIndices[this.itemCursor]).elementAt(this.itemIndex);
                this.detailLines = MathUtil.wrapText(Equipment.getDescription(item, item.typeId, this.game), width - 10, this.canvas);
                this.detailScroll = 0;
            }

            int lineHeight = GameCanvas.font.getHeight();
            // Lines that fit below a 3-pixel top margin. With a 12-pixel font, (40 - 3) / 12 = 3
            // lines with 1 spare pixel, and half of that (0 here) is added to each line's y.
            int visibleLines = (infoHeight - 3) / lineHeight;
            int spare = infoHeight - 3 - visibleLines * lineHeight;
            int textX = 5;
            int infoY = this.canvas.getHeight() - infoHeight;
            if (this.detailScroll > 0) {
                MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage, left + BattleScreen.frameCounter / 4 % 2 * 2, this.canvas.getHeight() - infoHeight + 10 + (gridHeight - BattleScreen.sideArrowImage.getHeight() >> 1), 8, 14, 0);
            }

            if (this.detailScroll < this.detailLines.length - 1) {
                MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage, left + width - 8 - BattleScreen.frameCounter / 4 % 2 * 2, this.canvas.getHeight() - infoHeight + 10 + (gridHeight - BattleScreen.sideArrowImage.getHeight() >> 1), 8, 14, 1);
            }

            for(int line = 0; line < visibleLines; ++line) {
                if (this.detailScroll + line < this.detailLines.length) {
                    MathUtil.drawTextLine(this.canvas, g, this.detailLines[this.detailScroll + line], textX + 5, infoY + 3 + line * lineHeight + spare / 2, 0);
                }
            }
        }

        // Fills the gap between the icon row and the info panel. For a 208-pixel canvas it is 208
        // - 20 - 4 - 40 - 15 = 129, running from y 37 to 166, just above the panel at 168.
        int listHeight = this.canvas.getHeight() - gridHeight - 4 - infoHeight - 15;
        BattleScreen.drawPanel(g, left, listY, width, listHeight, 0, 0, 0, 150, 150, 150, 2, 2, false);
        // Passes the owned layer for the current group. The highlight cursor appears only while
        // subState is 1.
        this.drawItemVector(g, this.game.getLayer(this.itemIndices[this.itemCursor]), 5, listY + 5, this.canvas.getWidth() - 10, listHeight - 10, this.itemIndex, this.subState == 1, 16, 16);
        BattleScreen.drawSoftKeys(g, true, true);
        g.setColor(color);
    }

    /**
     * Draws the buy views and the forge list with the same layout as drawSellScreen. The forge
     * list (state 8) shows owned items from the layer, and the buy modes show the shop's type
     * array with prices.
     */
    void drawItemScreen(Graphics g) {
        int left = 0;
        int width = this.canvas.getWidth();
        int color = g.getColor();
        this.game.drawBackground(g);
        int gridHeight = 20;
        drawHeader(g);
        int gridY = 15;
        BattleScreen.drawPanel(g, left, gridY, this.canvas.getWidth(), gridHeight, 0, 0, 0, 200, 200, 200, 5, 2, true);
        this.drawItemGrid(g, left, width, gridY, gridHeight);
        int listY = gridY + (gridHeight + 2);
        int infoHeight = 40;
        BattleScreen.drawPanel(g, left, this.canvas.getHeight() - infoHeight, width, infoHeight, 0, 0, 0, 150, 150, 150, 5, 2, false);
        g.setColor(255, 255, 255);
        if (this.subState == 0) {
            String prefix;
            if (this.state == 8) {
                prefix = "锻造 ";
            } else {
                prefix = "买 ";
            }

            String title = prefix + Equipment.getCategoryName(this.itemIndices[this.itemCursor], this.game);
            g.drawString(title, this.canvas.getWidth() - GameCanvas.font.stringWidth(title) >> 1, this.canvas.getHeight() - GameCanvas.font.getHeight() - (infoHeight - GameCanvas.font.getHeight() >> 1), 0);
        } else {
            if (this.detailLines == null) {
                // Forge descriptions come from the owned item in the layer. Shop descriptions come
                // from the type in getShopItems, with no item instance.
                int[] shopItems = Equipment.getShopItems(this.itemIndices[this.itemCursor], this.game);
                String description;
                if (this.state == 8) {
                    Equipment item = (Equipment)this.game.getLayer(this.itemIndices[this.itemCursor]).elementAt(this.itemIndex);
                    description = Equipment.getDescription(item, item.typeId, this.game);
                } else {
                    description = Equipment.getDescription(null, shopItems[this.itemIndex], this.game);
                }

                this.detailLines = MathUtil.wrapText(description, width - 10, this.canvas);
                this.detailScroll = 0;
            }

            int lineHeight = GameCanvas.font.getHeight();
            if (this.detailScroll > 0) {
                MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage, left + BattleScreen.frameCounter / 4 % 2 * 2, this.canvas.getHeight() - infoHeight + (infoHeight - BattleScreen.sideArrowImage.getHeight() >> 1), 8, 14, 0);
            }

            if (this.detailScroll < this.detailLines.length - 1) {
                MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage, left + width - 8 - BattleScreen.frameCounter / 4 % 2 * 2, this.canvas.getHeight() - infoHeight + (infoHeight - BattleScreen.sideArrowImage.getHeight() >> 1), 8, 14, 1);
            }

            int visibleLines = (infoHeight - 3) / lineHeight;
            int spare = infoHeight - 3 - visibleLines * lineHeight;
            int textX = 5;
            int infoY = this.canvas.getHeight() - infoHeight;

            for(int line = 0; line < visibleLines; ++line) {
                if (this.detailScroll + line < this.detailLines.length) {
                    MathUtil.drawTextLine(this.canvas, g, this.detailLines[this.detailScroll + line], textX + 5, infoY + 3 + line * lineHeight + spare / 2, 0);
                }
            }
        }

        int listHeight = this.canvas.getHeight() - gridHeight - 4 - infoHeight - 15;
        BattleScreen.drawPanel(g, left, listY, width, listHeight, 0, 0, 0, 150, 150, 150, 2, 2, false);
        int iconWidth = 16;
        int iconHeight = 16;
        // The list source must agree with the key handler for the same state: layer rows for state
        // 8 as in handleCraftKey, shop types otherwise as in handleListKey.
        if (this.state == 8) {
            this.drawItemVector(g, this.game.getLayer(this.itemIndices[this.itemCursor]), 5, listY + 5, this.canvas.getWidth() - 10, listHeight - 10, this.itemIndex, this.subState == 1, iconWidth, iconHeight);
        } else {
            this.drawIntItemList(g, Equipment.getShopItems(this.itemIndices[this.itemCursor], this.game), 5, listY + 5, this.canvas.getWidth() - 10, listHeight - 10, this.itemIndex, this.subState == 1, iconWidth, iconHeight);
        }

        BattleScreen.drawSoftKeys(g, true, true);
        g.setColor(color);
    }

    /**
     * The popup is drawn over the sell or bag screen. Its width fits a four-character label plus
     * 40 pixels, its height fits one line per option plus 10, and it is centered on the canvas.
     */
    void drawOptionsScreen(Graphics g) {
        this.drawSellScreen(g);
        String sample = "一二三四";
        int lineHeight = GameCanvas.font.getHeight();
        int boxWidth = GameCanvas.font.stringWidth(sample) + 40;
        int boxHeight = this.menuOptions.length * lineHeight + 10;
        int boxX = this.canvas.getWidth() - boxWidth >> 1;
        int boxY = this.canvas.getHeight() - boxHeight >> 1;
        this.game.drawOptionMenu(g, this.menuOptions, boxX, boxY, boxWidth, boxHeight, this.menuIndex);
    }

    /**
     * Draws the screen for the current mode, keeping the same state-to-screen mapping as
     * handleKey. States 3 and 7 and unknown values draw nothing.
     */
    void drawCurrent(Graphics g) {
        switch (this.state) {
            case 0:
                this.drawMainMenu(g);
                break;
            case 1:
            case 8:
                this.drawItemListScreen(g);
                break;
            case 2:
                this.drawPropShopScreen(g);
                break;
            case 3:
            case 7:
            default:
                break;
            case 4:
            case 5:
                this.drawSellScreen(g);
                break;
            case 6:
            case 9:
                this.drawOptionsScreen(g);
        }

    }

    /**
     * Draws a scrolling window of owned items. Each row has an icon, a name in its type's colour,
     * and the durability or the broken label. Arrows mark hidden rows above or below, and an empty
     * vector shows a centered no-items label. The caller's colour is restored at the end.
     */
    void drawItemVector(Graphics g, Vector items, int x, int y, int width, int height, int selected, boolean active, int iconWidth, int iconHeight) {
        int color = g.getColor();
        g.setColor(255, 255, 255);
        if (items.size() > 0) {
            int lineHeight = GameCanvas.font.getHeight();
            // Each row is as tall as the larger of the font height and the icon height.
            int rows = height / (lineHeight > iconHeight ? lineHeight : iconHeight);
            int size = items.size();
            int first;
            int end;
            // The window starts at the top until the selection passes the last visible row, then
            // it follows so the selection sits on the bottom row. With 7 rows and selected 9,
            // first is 9 - 6 = 3 and end is min(10, size).
            if (selected < rows) {
                first = 0;
                end = first + rows < size ? first + rows : size;
            } else {
                first = selected - (rows - 1);
                end = first + rows < size ? first + rows : size;
            }

            int rowY = y + 3;

            for(int index = first; index < end; ++index) {
                Equipment item = (Equipment)items.elementAt(index);
                if (selected == index && active) {
                    g.drawImage(BattleScreen.cursorImage3, x + (active ? BattleScreen.frameCounter / 6 % 2 * 3 : 0) - 4, rowY + (iconHeight - BattleScreen.cursorImage3.getHeight()) / 2, 0);
                }

                int iconSize = 16;
                iconHeight = 16;
                MathUtil.drawFrame(BattleScreen.canvas, g, Equipment.getIconImage(item.typeId, this.game), x + 16, rowY, iconSize, iconHeight, Equipment.getIconFrame(item.typeId, this.game));
                String name = Equipment.getName(item, item.typeId, this.game);
                int[] rgb = Equipment.getNameColor(item.typeId, this.game);
                g.setColor(rgb[0], rgb[1], rgb[2]);
                g.drawString(name, x + 18 + iconSize, rowY + (iconHeight - lineHeight) / 2, 0);
                // Durability 0 or less shows the broken label in place of a number.
                if (item.durability > 0) {
                    BattleScreen.drawNumber(g, item.durability, x + width - 33, rowY + (iconHeight - lineHeight) / 2 + (lineHeight - 9 >> 1));
                } else {
                    g.drawString("坏", x + width - 33, rowY, 0);
                }

                rowY += lineHeight > iconHeight ? lineHeight : iconHeight;
            }

            if (first > 0) {
                MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.arrowImage2, this.canvas.getWidth() - 14 >> 1, y - 6 - BattleScreen.frameCounter / 6 % 2 * 2, 14, 8, 0);
            }

            if (end < size) {
                MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.arrowImage2, this.canvas.getWidth() - 14 >> 1, y + height - BattleScreen.frameCounter / 6 % 2 * 2, 14, 8, 1);
            }
        } else {
            String empty = "无物品";
            g.drawString(empty, x + (width - GameCanvas.font.stringWidth(empty) >> 1), y + 20, 0);
        }

        g.setColor(color);
    }

    /**
     * Draws the group icons across the top row, 16 pixels each, as a window that scrolls with
     * itemCursor like the list windows. Side arrows appear only while the row has focus.
     */
    void drawItemGrid(Graphics g, int x, int width, int y, int height) {
        // For a 180-pixel width this gives 11 columns and a 4-pixel remainder, and half of the
        // remainder (2) is added to each icon's x.
        int columns = width / 16;
        int margin = width % 16;
        int count = this.itemIndices.length;
        int first;
        int end;
        if (this.itemCursor < columns) {
            first = 0;
            end = first + columns < count ? first + columns : count;
        } else {
            first = this.itemCursor - (columns - 1);
            end = first + columns < count ? first + columns : count;
        }

        int column = 0;

        for(int index = first; index < end; ++index) {
            int icon = Equipment.getCategoryIcon(this.itemIndices[index], this.game);
            // While the row has focus, the icon under the cursor is lifted by 1 or 3 pixels,
            // alternating every 4 frames.
            MathUtil.drawFrame(BattleScreen.canvas, g, this.game.weaponIconImage, x + column * 16 + margin / 2 + 4, y + 3 - (this.subState == 0 ? (this.itemCursor == index ? BattleScreen.frameCounter / 4 % 2 * 2 + 1 : 0) : 0), 16, 16, icon);
            ++column;
        }

        if (this.subState == 0) {
            if (first > 0) {
                MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage, 0 + BattleScreen.frameCounter / 6 % 2 * 2, y + 3, 8, 14, 0);
            }

            if (end < count) {
                MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage, this.canvas.getWidth() - 8 - BattleScreen.frameCounter / 6 % 2 * 2, y + 3, 8, 14, 1);
            }
        }

    }

    /**
     * Shop version of drawItemVector. Rows come from an int array of type ids, and each row shows
     * the type's price beside a coin icon instead of durability. The scrolling window and the
     * arrows work the same way.
     */
    void drawIntItemList(Graphics g, int[] types, int x, int y, int width, int height, int selected, boolean active, int iconWidth, int iconHeight) {
        int color = g.getColor();
        g.setColor(255, 255, 255);
        if (types.length > 0) {
            int lineHeight = GameCanvas.font.getHeight();
            int rows = height / (lineHeight > iconHeight ? lineHeight : iconHeight);
            int count = types.length;
            int first;
            int end;
            if (selected < rows) {
                first = 0;
                end = first + rows < count ? first + rows : count;
            } else {
                first = selected - (rows - 1);
                end = first + rows < count ? first + rows : count;
            }

            int rowY = y + 3;

            for(int index = first; index < end; ++index) {
                int type = types[index];
                if (selected == index && active) {
                    g.drawImage(BattleScreen.cursorImage3, x + (active ? BattleScreen.frameCounter / 6 % 2 * 3 : 0) - 4, rowY + (iconHeight - BattleScreen.cursorImage3.getHeight()) / 2, 0);
                }

                MathUtil.drawFrame(BattleScreen.canvas, g, Equipment.getIconImage(type, this.game), x + 16, rowY, iconWidth, iconHeight, Equipment.getIconFrame(type, this.game));
                String name = Equipment.getName(null, type, this.game);
                int[] rgb = Equipment.getNameColor(type, this.game);
                g.setColor(rgb[0], rgb[1], rgb[2]);
                g.drawString(name, x + 18 + iconWidth, rowY + (iconHeight - lineHeight) / 2, 0);
                int price = Equipment.getPrice(type, this.game);
                g.drawImage(BattleScreen.coinImage, x + width - 43, rowY + (iconHeight - lineHeight) / 2 + (lineHeight - 9 >> 1), 0);
                BattleScreen.drawNumber(g, price, x + width - 33, rowY + (iconHeight - lineHeight) / 2 + (lineHeight - 9 >> 1));
                rowY += lineHeight > iconHeight ? lineHeight : iconHeight;
            }

            if (first > 0) {
                MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.arrowImage2, this.canvas.getWidth() - 14 >> 1, y - 6 - BattleScreen.frameCounter / 6 % 2 * 2, 14, 8, 0);
            }

            if (end < count) {
                MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.arrowImage2, this.canvas.getWidth() - 14 >> 1, y + height - BattleScreen.frameCounter / 6 % 2 * 2, 14, 8, 1);
            }
        } else {
            String empty = "无物品";
            g.drawString(empty, x + (width - GameCanvas.font.stringWidth(empty) >> 1), y + 20, 0);
        }

        g.setColor(color);
    }

    /**
     * Handles keys in the sell view. Confirm on the icon row enters a non-empty list, and confirm
     * on a row asks the sale question or sells once the question has been accepted.
     */
    void handleSellKey(int key) {
        switch (key) {
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                if (this.subState == 0) {
                    int category = this.itemIndices[this.itemCursor];
                    Vector layer = this.game.getLayer(category);
                    if (layer == null || layer.size() <= 0) {
                        return;
                    }

                    this.subState = 1;
                    this.itemIndex = 0;
                } else if (this.subState == 1) {
                    int category = this.itemIndices[this.itemCursor];
                    Vector layer = this.game.getLayer(category);
                    Equipment item = (Equipment)layer.elementAt(this.itemIndex);
                    // The price is computed before either pass, so the amount in the question
                    // matches what gets credited.
                    int sellPrice = this.getSellPrice(item);
                    if (!BattleScreen.questionConfirmed) {
                        // Types whose id divided by 100 is 6 (for example 612 / 100 = 6) get a
                        // refusal dialog instead of a question, so no confirmation is started for
                        // them.
                        if (item.typeId / 100 == 6) {
                            BattleScreen.queueDialog("该物品无法出售", null);
                        } else {
                            BattleScreen.startMessage("是否确定出售 " + Equipment.getName(item, item.typeId, this.game) + " " + sellPrice + "?");
                        }
                    } else {
                        // Credits the coins and removes the item from the layer. Stepping
                        // itemIndex back keeps it inside the shorter list: selling row 2 of 3
                        // leaves index 1.
                        BattleScreen.questionConfirmed = false;
                        BattleScreen.heroCoins += sellPrice;
                        layer.removeElement(item);
                        --this.itemIndex;
                        if (this.itemIndex < 0) {
                            // Selling the first row drops the index below 0, which returns focus
                            // to the icon row and queues the coins-gained dialog. The dialog is
                            // queued only in this branch.
                            this.subState = 0;
                            this.itemIndex = 0;
                            BattleScreen.queueDialog("金币增加 " + sellPrice + " !", null);
                        }

                        this.detailLines = null;
                    }
                }
                break;
            case KeyCodes.RIGHT_KEY:
            case KeyCodes.KEY_NUM6:
                if (this.subState == 0) {
                    ++this.itemCursor;
                    if (this.itemCursor >= this.itemIndices.length) {
                        this.itemCursor = 0;
                    }
                } else if (this.subState == 1) {
                    ++this.detailScroll;
                    if (this.detailScroll >= this.detailLines.length) {
                        this.detailScroll = 0;
                    }
                }
                break;
            case KeyCodes.LEFT_KEY:
            case KeyCodes.KEY_NUM4:
                if (this.subState == 0) {
                    --this.itemCursor;
                    if (this.itemCursor < 0) {
                        this.itemCursor = this.itemIndices.length - 1;
                    }
                } else if (this.subState == 1) {
                    --this.detailScroll;
                    if (this.detailScroll < 0) {
                        this.detailScroll = this.detailLines.length - 1;
                    }
                }
                break;
            case KeyCodes.DOWN_KEY:
            case KeyCodes.KEY_NUM8:
                if (this.subState == 1) {
                    this.detailLines = null;
                    Vector layer = this.game.getLayer(this.itemIndices[this.itemCursor]);
                    if (layer == null) {
                        return;
                    }

                    int size = layer.size();
                    if (size <= 0) {
                        return;
                    }

                    ++this.itemIndex;
                    if (this.itemIndex >= size) {
                        this.itemIndex = 0;
                    }
                }
                break;
            case KeyCodes.UP_KEY:
            case KeyCodes.KEY_NUM2:
                if (this.subState == 1) {
                    this.detailLines = null;
                    Vector layer = this.game.getLayer(this.itemIndices[this.itemCursor]);
                    if (layer == null) {
                        return;
                    }

                    int size = layer.size();
                    if (size <= 0) {
                        return;
                    }

                    --this.itemIndex;
                    if (this.itemIndex < 0) {
                        this.itemIndex = size - 1;
                    }
                }
                break;
            case KeyCodes.RIGHT_SOFT_KEY:
                // Back from the sell view's icon row returns to the main menu, while back from the
                // bag view leaves the shop.
                if (this.subState == 0) {
                    this.state = 0;
                    this.menuIndex = 0;
                } else if (this.subState == 1) {
                    this.subState = 0;
                    this.itemIndex = 0;
                    this.detailLines = null;
                } else if (this.subState == 2) {
                    this.subState = 1;
                }
        }

    }
}
