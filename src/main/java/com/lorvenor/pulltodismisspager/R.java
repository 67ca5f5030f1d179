package com.lorvenor.pulltodismisspager;

public final class R
{
	public static final class attr
	{
		public static final int fadeColor = 2130772011;
		public static final int flingVelocity = 2130772012;
		public static final int initialState = 2130772013;
	}
	public static final class id
	{
		public static final int collapsed = 2131230742;
		public static final int expanded = 2131230743;
		public static final int hidden = 2131230744;
	}

	public static final class string
	{
		public static final int app_name = 2131361843;
	}

	public static final class styleable
	{
		public static final int[] PullToDismissPager = { 2130772011, 2130772012, 2130772013 };
		public static final int PullToDismissPager_fadeColor = 0;
		public static final int PullToDismissPager_flingVelocity = 1;
		public static final int PullToDismissPager_initialState = 2;
	}
}
