/*
 * Lazily computes and caches pixel sizes from the device width and density, treating 0 as not yet
 * computed.
 */
package cn.bd.magicbox.app;

public class AppVariate {
	
	//application app_icon列数
	public static final int APP_ICON_ROWSPAN_COUNT=4;

	//application app_icon宽
	private static int appIconWidth=0;
	//application app_thumb宽
	private static int appThumbWidth=0;
	//application app_scroll_icon高
	private static int appScrollIconHeight=0;
	
	public static int getAppIconWidth(){
		if(appIconWidth==0){
			// With a 1080-pixel width: icon (1080-10)/7 = 152, thumb 1070/4-25 = 242; a result of
			// 0 is recomputed on every call.
			appIconWidth=(AppContext.getDeviceWidth()-10)/7;
		}
		return appIconWidth;
	}
	public static int getAppThumbWidth(){
		if(appThumbWidth==0){
			appThumbWidth=(AppContext.getDeviceWidth()-10)/4-25;
		}
		return appThumbWidth;
	}
	
	public static int getAppScrollIconHeight(){
		if(appScrollIconHeight==0){
			appScrollIconHeight=(int)(AppContext.getDensityDpi()*0.5f);
		}
		return appScrollIconHeight;
	}
}
