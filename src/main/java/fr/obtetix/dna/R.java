package fr.obtetix.dna;

public final class R {
	public static final class anim {
		public static final int slide_in_bottom=0x7f040002;
		public static final int slide_in_right=0x7f040003;
		public static final int slide_in_top=0x7f040004;
		public static final int slide_out_bottom=0x7f040005;
		public static final int slide_out_left=0x7f040006;
		public static final int slide_out_top=0x7f040007;
	}
	public static final class attr {
		public static final int font=0x7f010011;
	}
	public static final class string {
		public static final int app_name=0x7f08001a;
	}
	public static final class styleable {
		public static final int[] DNATextView={
			0x7f010011
		};
		public static final int DNATextView_font=0;
	}
	public static final class xml {
		public static final int config=0x7f050000;
	}
}
