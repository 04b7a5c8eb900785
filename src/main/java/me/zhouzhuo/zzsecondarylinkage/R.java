package me.zhouzhuo.zzsecondarylinkage;

public final class R {
	public static final class layout {
		public static final int zz_secondary_linkage = 2131493044;
		public static final int footer_load_more = 2131492983;
	}
	public static final class id {
		public static final int refresh_layout = 2131296660;
    	public static final int left_lv = 2131296513;
    	public static final int right_lv = 2131296664;
    	public static final int footer_root_layout = 2131296435;
    	public static final int list_item_load_more_tv = 2131296519;
    	public static final int list_item_load_more_pb = 2131296518;
    	public static final int custom_no_data_view = 2131296378;
	}
	public static final class string {
		public static final int app_name = 2131623978;
		public static final int load_more = 2131624006;
		public static final int loading = 2131624007;
		public static final int no_need_load = 2131624009;
	}
}
