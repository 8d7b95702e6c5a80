package com.daldara.game.sdk.platform.protocol;

public final class R {
	public static final class layout {
		public static final int br_activity_protocol = 0x7f040001;
		public static final int br_dialog_protocol = 0x7f040002;
	}

	public static final class id {
		public static final int brActivityLayout = 0x7f070007;
		public static final int brProtocolMessage = 0x7f070009;
		public static final int brProtocolNegative = 0x7f07000b;
		public static final int brProtocolPositive = 0x7f07000a;
		public static final int brProtocolTitle = 0x7f070008;
	}

	public static final class drawable {
		public static final int br_bg_protocol = 0x7f020000;
		public static final int br_protocol_positive = 0x7f020001;
	}

	public static final class style {
		public static final int br_protocol = 0x7f060000;
	}
}
