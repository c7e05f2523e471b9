/**
 * Key codes reported to keyPressed. Negative values are handset-specific soft and direction keys,
 * and positive values are the character codes of the digits.
 */
public class KeyCodes {

	  public static final int LEFT_SOFT_KEY = -6; // 左软键
	  public static final int RIGHT_SOFT_KEY = -7; // 右软键
	  public static final int MENU_KEY = -10; // 菜单键
	  public static final int CLEAR_KEY = -11; // 清除键

	  public static final int FIRE_KEY = -5; // 开火键
	  public static final int UP_KEY = -1; // 上方向键
	  public static final int DOWN_KEY = -2; // 下方向键
	  public static final int LEFT_KEY = -3; // 左方向键
	  public static final int RIGHT_KEY = -4; // 右方向键

	  static final int KEY_NUM5 = 53; // 5数字键
	  static final int KEY_NUM0 = 48; // 0数字键        	
	  
	  static final int KEY_NUM1 = 49; // 1数字键
	  static final int KEY_NUM2 = 50; // 2数字键
	  static final int KEY_NUM3 = 51; // 3数字键
	  static final int KEY_NUM4 = 52; // 4数字键
	  static final int KEY_NUM6 = 54; // 6数字键
	  static final int KEY_NUM7 = 55; // 7数字键
	  static final int KEY_NUM8 = 56; // 8数字键
	  static final int KEY_NUM9 = 57; // 9数字键

	  /**
	   * Has the same value as KEY_NUM0, so a switch cannot list both as separate cases.
	   */
	  static final int KEY_NUM0_ALIAS = 48; // 0数字键的别名


}
