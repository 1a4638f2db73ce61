package cn.bd.library;

public final class R {
	public static final class anim {
		public static final int gd_grow_from_bottom = 0x7f040001;
		public static final int gd_grow_from_bottomleft_to_topright = 0x7f040002;
		public static final int gd_grow_from_bottomright_to_topleft = 0x7f040003;
		public static final int gd_grow_from_top = 0x7f040004;
		public static final int gd_grow_from_topleft_to_bottomright = 0x7f040005;
		public static final int gd_grow_from_topright_to_bottomleft = 0x7f040006;
		public static final int gd_rack = 0x7f040007;
		public static final int gd_shrink_from_bottom = 0x7f040008;
		public static final int gd_shrink_from_bottomleft_to_topright = 0x7f040009;
		public static final int gd_shrink_from_bottomright_to_topleft = 0x7f04000a;
		public static final int gd_shrink_from_top = 0x7f04000b;
		public static final int gd_shrink_from_topleft_to_bottomright = 0x7f04000c;
		public static final int gd_shrink_from_topright_to_bottomleft = 0x7f04000d;
		public static final int slide_in_from_bottom = 0x7f04000f;
		public static final int slide_in_from_top = 0x7f040010;
		public static final int slide_out_to_bottom = 0x7f040013;
		public static final int slide_out_to_top = 0x7f040014;
	}
	public static final class attr {

		public static final int behindFadeDegree = 0x7f01000a;

		public static final int behindFadeEnabled = 0x7f010009;

		public static final int behindOffset = 0x7f010003;

		public static final int behindScrollScale = 0x7f010005;

		/**
		 * Width of the view behind the menu (in pixels)
		 */
		public static final int behindWidth = 0x7f010004;

		public static final int mode = 0x7f010000;
		public static final int ptrAdapterViewBackground = 0x7f01001d;
		public static final int ptrAnimationStyle = 0x7f010019;
		/**
		 * A drawable to use as the default icon for Headers
		 */
		public static final int ptrDrawable = 0x7f010013;
		/**
		 * A drawable to use for the bottom Header's Pulling Label
		 */
		public static final int ptrDrawableBottom = 0x7f01001f;
		/**
		 * A drawable to use for the End Header's Pulling Label
		 */
		public static final int ptrDrawableEnd = 0x7f010015;
		/**
		 * A drawable to use for the Start Header's Pulling Label
		 */
		public static final int ptrDrawableStart = 0x7f010014;
		/**
		 * A drawable to use for the top Header's Pulling Label
		 */
		public static final int ptrDrawableTop = 0x7f01001e;
		/**
		 * A drawable to use as the background of the Header
		 */
		public static final int ptrHeaderBackground = 0x7f01000e;
		public static final int ptrHeaderSubTextColor = 0x7f010010;
		/**
		 * The style to use for the Header's Text.
		 */
		public static final int ptrHeaderTextAppearance = 0x7f010017;
		public static final int ptrHeaderTextColor = 0x7f01000f;
		public static final int ptrListViewExtrasEnabled = 0x7f01001b;
		/**
		 * Allows the specifying of different Modes as XML
		 */
		public static final int ptrMode = 0x7f010011;
		public static final int ptrOverScroll = 0x7f010016;
		/**
		 * A drawable to use as the background of the Refreshable View
		 */
		public static final int ptrRefreshableViewBackground = 0x7f01000d;
		/**
		 * Whether the icon for Headers should rotate or not.
		 */
		public static final int ptrRotateDrawableWhilePulling = 0x7f01001c;
		/**
		 * Whether the user can scroll while the "Refreshing" View is showing.
		 */
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01001a;
		public static final int ptrShowIndicator = 0x7f010012;
		/**
		 * The style to use for the Header's Sub Header Text.
		 */
		public static final int ptrSubHeaderTextAppearance = 0x7f010018;
		public static final int selectorDrawable = 0x7f01000c;
		public static final int selectorEnabled = 0x7f01000b;
		public static final int shadowDrawable = 0x7f010007;
		public static final int shadowWidth = 0x7f010008;
		/**
		 * Action for the left swipe
		 */
		public static final int swipeActionLeft = 0x7f010028;
		/**
		 * Action for the right swipe
		 */
		public static final int swipeActionRight = 0x7f010029;
		public static final int swipeAnimationTime = 0x7f010021;
		public static final int swipeBackView = 0x7f010026;
		/**
		 * Close all items if available
		 */
		public static final int swipeCloseAllItemsWhenMoveList = 0x7f010024;
		/**
		 * Drawable that is set when ite is checked.
		 */
		public static final int swipeDrawableChecked = 0x7f01002a;
		public static final int swipeDrawableUnchecked = 0x7f01002b;
		/**
		 * FrontView Identification
		 */
		public static final int swipeFrontView = 0x7f010025;
		/**
		 * Swipe mode
		 */
		public static final int swipeMode = 0x7f010027;
		/**
		 * Changes the opened offset on left swipe
		 */
		public static final int swipeOffsetLeft = 0x7f010022;
		/**
		 * Changes the opened offset on rigth swipe
		 */
		public static final int swipeOffsetRight = 0x7f010023;
		/**
		 * Open/Close SwipeListView items on LongClick
		 */
		public static final int swipeOpenOnLongPress = 0x7f010020;
		public static final int touchModeAbove = 0x7f010006;
		public static final int viewAbove = 0x7f010001;
		/**
		 * xml attrs name: The view that act as sliding menu
		 */
		public static final int viewBehind = 0x7f010002;
	}
	public static final class dimen {
		public static final int gd_arrow_offset = 0x7f060005;
		/** 指示布局上下bitmap高度 **/
		public static final int gdi_head_size = 0x7f060006;
		public static final int header_footer_left_right_padding = 0x7f060003;
		public static final int header_footer_top_bottom_padding = 0x7f060004;
		public static final int indicator_corner_radius = 0x7f060001;
		public static final int indicator_internal_padding = 0x7f060002;
		public static final int indicator_right_padding = 0x7f060000;
	}
	public static final class drawable {
		/** 动作条图标 Start*/
		public static final int gd_action_bar_add = 0x7f020012;
		public static final int gd_action_bar_all_friends = 0x7f020013;
		public static final int gd_action_bar_compass = 0x7f020014;
		public static final int gd_action_bar_compose = 0x7f020015;
		public static final int gd_action_bar_edit = 0x7f020016;
		public static final int gd_action_bar_export = 0x7f020017;
		public static final int gd_action_bar_eye = 0x7f020018;
		public static final int gd_action_bar_gallery = 0x7f020019;
		public static final int gd_action_bar_group = 0x7f02001a;
		public static final int gd_action_bar_help = 0x7f02001b;
		public static final int gd_action_bar_home = 0x7f02001c;
		public static final int gd_action_bar_info = 0x7f02001d;
		public static final int gd_action_bar_item = 0x7f02001e;
		public static final int gd_action_bar_item_focused = 0x7f02001f;
		public static final int gd_action_bar_item_pressed = 0x7f020020;
		public static final int gd_action_bar_list = 0x7f020021;
		public static final int gd_action_bar_locate = 0x7f020022;
		public static final int gd_action_bar_locate_myself = 0x7f020023;
		public static final int gd_action_bar_mail = 0x7f020024;
		public static final int gd_action_bar_refresh = 0x7f020025;
		public static final int gd_action_bar_search = 0x7f020026;
		public static final int gd_action_bar_settings = 0x7f020027;
		public static final int gd_action_bar_share = 0x7f020028;
		public static final int gd_action_bar_slideshow = 0x7f020029;
		public static final int gd_action_bar_sort_alpha = 0x7f02002a;
		public static final int gd_action_bar_sort_by_size = 0x7f02002b;
		public static final int gd_action_bar_star = 0x7f02002c;
		public static final int gd_action_bar_take_photo = 0x7f02002d;
		public static final int gd_action_bar_talk = 0x7f02002e;
		public static final int gd_action_bar_trashcan = 0x7f02002f;
		/** 动作条图标 End*/
		public static final int gd_quick_action_arrow_up = 0x7f020030;
		public static final int gd_quick_action_bar_arrow_down = 0x7f020031;
		public static final int gd_quick_action_bar_background = 0x7f020032;
		public static final int gd_quick_action_bar_bottom_frame = 0x7f020033;
		public static final int gd_quick_action_bar_grip_left = 0x7f020034;
		public static final int gd_quick_action_bar_grip_right = 0x7f020035;
		public static final int gd_quick_action_bar_item = 0x7f020036;
		public static final int gd_quick_action_bar_item_normal = 0x7f020037;
		public static final int gd_quick_action_bar_item_pressed = 0x7f020038;
		public static final int gd_quick_action_bar_item_selected = 0x7f020039;
		public static final int gd_quick_action_grid_arrow_down = 0x7f02003a;
		public static final int gd_quick_action_grid_bg = 0x7f02003b;
		public static final int gd_quick_action_grid_bottom_frame = 0x7f02003c;
		public static final int gd_quick_action_grid_selector = 0x7f02003d;
		public static final int gd_quick_action_grid_selector_focused = 0x7f02003e;
		public static final int gd_quick_action_grid_selector_pressed = 0x7f02003f;
		public static final int gd_quick_action_top_frame = 0x7f020040;
		public static final int gd_shadow_bottom = 0x7f020041;
		public static final int gd_shadow_top = 0x7f020042;
		public static final int indicator_arrow = 0x7f020078;
		public static final int indicator_bg_bottom = 0x7f020079;
		public static final int indicator_bg_top = 0x7f02007a;
		public static final int default_ptr_flip = 0x7f02000e;
		public static final int default_ptr_rotate = 0x7f02000f;
		public static final int list_loading_1 = 0x7f02007e;
		public static final int list_loading_2 = 0x7f02007f;
		public static final int list_loading_3 = 0x7f020080;
		public static final int list_loading_4 = 0x7f020081;
		public static final int loading_img1 = 0x7f02008a;
		public static final int loading_img2 = 0x7f02008b;
		public static final int loading_img3 = 0x7f02008c;
		public static final int loading_img4 = 0x7f02008d;
		public static final int shadow = 0x7f02009e;
	}
	public static final class id {
		public static final int both = 0x7f050007;
		public static final int choice = 0x7f050014;
		public static final int disabled = 0x7f050004;
		public static final int dismiss = 0x7f050013;
		public static final int fl_inner = 0x7f050098;
		public static final int flip = 0x7f05000c;
		public static final int fullscreen = 0x7f050003;
		public static final int gdi_arrow_down = 0x7f050087;
		public static final int gdi_arrow_up = 0x7f050082;
		public static final int gdi_footer = 0x7f050086;
		public static final int gdi_grid = 0x7f050088;
		/** 显示指示提示布局的LinerLayout控件 **/
		public static final int gdi_header = 0x7f050081;
		public static final int gdi_quick_action_items = 0x7f050085;
		public static final int gdi_rack = 0x7f050084;
		public static final int gdi_scroll = 0x7f050083;
		public static final int gridview = 0x7f05000e;
		public static final int left = 0x7f050000;
		public static final int manualOnly = 0x7f050008;
		public static final int margin = 0x7f050002;
		public static final int none = 0x7f050011;
		public static final int pullDownFromTop = 0x7f050009;
		public static final int pullFromEnd = 0x7f050006;
		public static final int pullFromStart = 0x7f050005;
		public static final int pullUpFromBottom = 0x7f05000a;
		public static final int pull_to_refresh_image = 0x7f050099;
		public static final int pull_to_refresh_progress = 0x7f05009a;
		public static final int pull_to_refresh_sub_text = 0x7f05009c;
		public static final int pull_to_refresh_text = 0x7f05009b;
		public static final int reveal = 0x7f050012;
		public static final int right = 0x7f050001;
		public static final int rotate = 0x7f05000b;
		public static final int scrollview = 0x7f050010;
		public static final int selected_view = 0x7f05000d;
		public static final int webview = 0x7f05000f;
	}
	public static final class layout {
		public static final int gd_quick_action_bar = 0x7f03002f;
		public static final int gd_quick_action_bar_item = 0x7f030030;
		public static final int gd_quick_action_grid = 0x7f030031;
		public static final int gd_quick_action_grid_item = 0x7f030032;
		public static final int gd_quick_action_share = 0x7f030033;
		public static final int list_loading_layout = 0x7f030035;
		/** pull to refresh >>>>>>>> S */
		public static final int pull_to_refresh_header_horizontal = 0x7f03003d;
		public static final int pull_to_refresh_header_vertical = 0x7f03003e;
		/** pull to refresh <<<<<<<< E */
	}
	public static final class string {
		public static final int app_name = 0x7f070006;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f070003;
		/**
		 * Label used to inform that the user has released their finger and the footer is
		 * refreshing
		 */
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f070005;
		/** 结束加载数据布局的提示文字 *,释放即可 */
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f070004;
		public static final int pull_to_refresh_pull_label = 0x7f070000;
		/** 加载数据时提示信息 */
		public static final int pull_to_refresh_refreshing_label = 0x7f070002;
		public static final int pull_to_refresh_release_label = 0x7f070001;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080001;
		public static final int GreenDroid = 0x7f080002;
		public static final int GreenDroid_Animation = 0x7f08000a;
		public static final int GreenDroid_Animation_PopDown = 0x7f08000b;
		public static final int GreenDroid_Animation_PopDown_Center = 0x7f08000e;
		public static final int GreenDroid_Animation_PopDown_Left = 0x7f08000c;
		public static final int GreenDroid_Animation_PopDown_Right = 0x7f08000d;
		public static final int GreenDroid_Animation_PopUp = 0x7f08000f;
		public static final int GreenDroid_Animation_PopUp_Center = 0x7f080012;
		public static final int GreenDroid_Animation_PopUp_Left = 0x7f080010;
		public static final int GreenDroid_Animation_PopUp_Right = 0x7f080011;
		public static final int GreenDroid_Widget = 0x7f080003;
		public static final int GreenDroid_Widget_QuickAction = 0x7f080004;
		public static final int GreenDroid_Widget_QuickAction_Bar = 0x7f080005;
		public static final int GreenDroid_Widget_QuickAction_Bar_Item = 0x7f080008;
		public static final int GreenDroid_Widget_QuickAction_Grid = 0x7f080006;
		public static final int GreenDroid_Widget_QuickAction_Grid_Item = 0x7f080009;
		public static final int GreenDroid_Widget_QuickAction_Item = 0x7f080007;
	}
	/**
	 * These are the attributes for the pull to Refresh Adapter View
	 * 
	 * 
	 * Attributes for SlidingMenu
	 */
	public static final class styleable {
		public static final int[] PullToRefresh = { 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
				0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
				0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f };

		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

		public static final int[] SlidingMenu = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
				0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c };

		public static final int SlidingMenu_behindFadeDegree = 10;
		public static final int SlidingMenu_behindFadeEnabled = 9;
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_selectorDrawable = 12;
		public static final int SlidingMenu_selectorEnabled = 11;
		public static final int SlidingMenu_shadowDrawable = 7;
		public static final int SlidingMenu_shadowWidth = 8;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;

		public static final int[] SwipeListView = { 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
				0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b };

		public static final int SwipeListView_swipeActionLeft = 8;
		public static final int SwipeListView_swipeActionRight = 9;
		public static final int SwipeListView_swipeAnimationTime = 1;
		public static final int SwipeListView_swipeBackView = 6;
		public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
		public static final int SwipeListView_swipeDrawableChecked = 10;
		public static final int SwipeListView_swipeDrawableUnchecked = 11;
		public static final int SwipeListView_swipeFrontView = 5;
		public static final int SwipeListView_swipeMode = 7;
		public static final int SwipeListView_swipeOffsetLeft = 2;
		public static final int SwipeListView_swipeOffsetRight = 3;
		public static final int SwipeListView_swipeOpenOnLongPress = 0;
	}

}
