package elsatro.fashionistalibrary;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050005;
        public static final int activity_vertical_margin=0x7f050006;
    }
    public static final class layout {
        public static final int activity_main=0x7f090000;
    }
    public static final class menu {
        public static final int menu_main=0x7f0a0001;
    }
    public static final class string {
        public static final int app_name=0x7f0c0005;
    }
    public static final class id {
        public static final int action_settings=0x7f070000;
    }
}
