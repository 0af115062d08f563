package tr.com.almedor.turkcellupdater;

public final class R {
	 public static final class drawable {
        public static final int updater_warning = 2130838671;
    }
	 
	 public static final class id {
        public static final int dialog_update_message_progress = 2131363734;
        public static final int dialog_update_message_switcher = 2131363733;
        public static final int dialog_update_message_image = 2131363735;
        public static final int dialog_update_message_text = 2131363736;
        public static final int dialog_update_found_message = 2131363737;
        public static final int dialog_update_found_warning = 2131363738;
        public static final int dialog_update_found_what_is_new = 2131363739;
    }
    
    public static final class layout {
        public static final int updater_dialog_message = 2130903428;
        public static final int updater_dialog_update_found = 2130903429;
    }
    
    public static final class string {
        public static final int update_found = 2131427373;
        public static final int update_required = 2131427372;
        public static final int downloading_new_version = 2131427375;
        public static final int install = 2131427374;
        public static final int exit_application = 2131427376;
        public static final int remind_me_later = 2131427377;
        public static final int error_occured = 2131427378;
        public static final int update_couldn_t_be_completed = 2131427379;
        public static final int continue_ = 2131427380;
        public static final int view = 2131427381;
        public static final int close = 2131427382;
        public static final int service_is_not_available = 2131427383;
        public static final int launch = 2131427384;
    }
}
