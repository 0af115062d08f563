package me.dm7.barcodescanner.core;

public final class R {
	public static final class color {
        public static final int viewfinder_border = 2131165245;
        public static final int viewfinder_laser = 2131165244;
        public static final int viewfinder_mask = 2131165243;
    }
	
	public static final class drawable {
        public static final int ic_launcher = 2130837895;
    }
	
	public static final class id {
        public static final int camera_preview = 2131363179;
        public static final int view_finder_view = 2131363180;
    }
	
	public static final class layout {
        public static final int merge_camera_preview_view_finder = 2130903277;
    }
    
	public static final class integer {
        public static final int viewfinder_border_length = 2131296262;
        public static final int viewfinder_border_width = 2131296261;
    }
    
	public static final class style {
        public static final int AppBaseTheme = 2131493161;
        public static final int AppTheme = 2131493162;
    }
}
