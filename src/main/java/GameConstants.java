/**
 * Declares only public static final int constants named by a running number, with no methods or
 * state. Because each is a compile-time constant, its value is copied into every class that reads
 * it when that class compiles, so changing a value here reaches only code recompiled afterwards.
 * Many constants share a value, 0, 1 and 2 most often, so code that switches or compares on these
 * values cannot tell equal-valued constants apart; a value's meaning comes from the code that
 * reads it, not from this file.
 */
public class GameConstants 
{
	/**
	 * The first five values, 4, 25, 1000, 500 and 120, follow no sequence; 1000, 500 and 120 occur
	 * nowhere else in the file, while 4 and 25 recur in later runs.
	 */
	public static final int	CONST_1 = 4;
	public static final int	CONST_2 = 25;
	public static final int	CONST_3 = 1000;
	public static final int	CONST_4 = 500;
	public static final int	CONST_5 = 120;
	/**
	 * CONST_6 to CONST_16 hold small values that repeat (0, 1 and 2 appear several times) with 50
	 * and 30 at the end; CONST_8 = -1 is the only negative constant in the file.
	 */
	public static final int	CONST_6 = 0;
	public static final int	CONST_7 = 2;
	public static final int	CONST_8 = -1;
	public static final int	CONST_9 = 1;
	public static final int	CONST_10 = 0;
	public static final int	CONST_11 = 1;
	public static final int	CONST_12 = 2;
	public static final int	CONST_13 = 1;
	public static final int	CONST_14 = 2;
	public static final int	CONST_15 = 50;
	public static final int	CONST_16 = 30;
	/**
	 * CONST_17 to CONST_23 count 0 to 6 by one, and CONST_24 and CONST_25 restart at 0.
	 */
	public static final int	CONST_17 = 0;
	public static final int	CONST_18 = 1;
	public static final int	CONST_19 = 2;
	public static final int	CONST_20 = 3;
	public static final int	CONST_21 = 4;
	public static final int	CONST_22 = 5;
	public static final int	CONST_23 = 6;
	public static final int	CONST_24 = 0;
	public static final int	CONST_25 = 1;
	/**
	 * From here to CONST_106 each value is its name's number minus 26 up to 16 (CONST_42), then 17
	 * is skipped: CONST_43 is 18, and from there the value is the number minus 25, ending with
	 * CONST_106 = 81.
	 */
	public static final int	CONST_26 = 0;
	public static final int	CONST_27 = 1;
	public static final int	CONST_28 = 2;
	public static final int	CONST_29 = 3;
	public static final int	CONST_30 = 4;
	public static final int	CONST_31 = 5;
	public static final int	CONST_32 = 6;
	public static final int	CONST_33 = 7;
	public static final int	CONST_34 = 8;
	public static final int	CONST_35 = 9;
	public static final int	CONST_36 = 10;
	public static final int	CONST_37 = 11;
	public static final int	CONST_38 = 12;
	public static final int	CONST_39 = 13;
	public static final int	CONST_40 = 14;
	public static final int	CONST_41 = 15;
	public static final int	CONST_42 = 16;
	public static final int	CONST_43 = 18;
	public static final int	CONST_44 = 19;
	public static final int	CONST_45 = 20;
	public static final int	CONST_46 = 21;
	public static final int	CONST_47 = 22;
	public static final int	CONST_48 = 23;
	public static final int	CONST_49 = 24;
	public static final int	CONST_50 = 25;
	public static final int	CONST_51 = 26;
	public static final int	CONST_52 = 27;
	public static final int	CONST_53 = 28;
	public static final int	CONST_54 = 29;
	public static final int	CONST_55 = 30;
	public static final int	CONST_56 = 31;
	public static final int	CONST_57 = 32;
	public static final int	CONST_58 = 33;
	public static final int	CONST_59 = 34;
	public static final int	CONST_60 = 35;
	public static final int	CONST_61 = 36;
	public static final int	CONST_62 = 37;
	public static final int	CONST_63 = 38;
	public static final int	CONST_64 = 39;
	public static final int	CONST_65 = 40;
	public static final int	CONST_66 = 41;
	public static final int	CONST_67 = 42;
	public static final int	CONST_68 = 43;
	public static final int	CONST_69 = 44;
	public static final int	CONST_70 = 45;
	public static final int	CONST_71 = 46;
	public static final int	CONST_72 = 47;
	public static final int	CONST_73 = 48;
	public static final int	CONST_74 = 49;
	public static final int	CONST_75 = 50;
	public static final int	CONST_76 = 51;
	public static final int	CONST_77 = 52;
	public static final int	CONST_78 = 53;
	public static final int	CONST_79 = 54;
	public static final int	CONST_80 = 55;
	public static final int	CONST_81 = 56;
	public static final int	CONST_82 = 57;
	public static final int	CONST_83 = 58;
	public static final int	CONST_84 = 59;
	public static final int	CONST_85 = 60;
	public static final int	CONST_86 = 61;
	public static final int	CONST_87 = 62;
	public static final int	CONST_88 = 63;
	public static final int	CONST_89 = 64;
	public static final int	CONST_90 = 65;
	public static final int	CONST_91 = 66;
	public static final int	CONST_92 = 67;
	public static final int	CONST_93 = 68;
	public static final int	CONST_94 = 69;
	public static final int	CONST_95 = 70;
	public static final int	CONST_96 = 71;
	public static final int	CONST_97 = 72;
	public static final int	CONST_98 = 73;
	public static final int	CONST_99 = 74;
	public static final int	CONST_100 = 75;
	public static final int	CONST_101 = 76;
	public static final int	CONST_102 = 77;
	public static final int	CONST_103 = 78;
	public static final int	CONST_104 = 79;
	public static final int	CONST_105 = 80;
	public static final int	CONST_106 = 81;
	/**
	 * CONST_107 to CONST_112 run 2, 4, 0, 9, 10, 11, out of order and with gaps; CONST_113 to
	 * CONST_116 then count 1 to 4.
	 */
	public static final int	CONST_107 = 2;
	public static final int	CONST_108 = 4;
	public static final int	CONST_109 = 0;
	public static final int	CONST_110 = 9;
	public static final int	CONST_111 = 10;
	public static final int	CONST_112 = 11;
	public static final int	CONST_113 = 1;
	public static final int	CONST_114 = 2;
	public static final int	CONST_115 = 3;
	public static final int	CONST_116 = 4;
	/**
	 * CONST_117 to CONST_130 count 0 to 13; the next value, CONST_131, is 15, so 14 does not occur
	 * in this run.
	 */
	public static final int	CONST_117 = 0;
	public static final int	CONST_118 = 1;
	public static final int	CONST_119 = 2;
	public static final int	CONST_120 = 3;
	public static final int	CONST_121 = 4;
	public static final int	CONST_122 = 5;
	public static final int	CONST_123 = 6;
	public static final int	CONST_124 = 7;
	public static final int	CONST_125 = 8;
	public static final int	CONST_126 = 9;
	public static final int	CONST_127 = 10;
	public static final int	CONST_128 = 11;
	public static final int	CONST_129 = 12;
	public static final int	CONST_130 = 13;
	public static final int	CONST_131 = 15;
	public static final int	CONST_132 = 16;
	public static final int	CONST_133 = 17;
	public static final int	CONST_134 = 18;
	public static final int	CONST_135 = 19;
	public static final int	CONST_136 = 20;
	public static final int	CONST_137 = 21;
	/**
	 * CONST_138 = 99 interrupts the run between 21 and 22 and equals no other constant in the
	 * file.
	 */
	public static final int	CONST_138 = 99;
	public static final int	CONST_139 = 22;
	public static final int	CONST_140 = 23;
	public static final int	CONST_141 = 24;
	public static final int	CONST_142 = 25;
	public static final int	CONST_143 = 26;
	public static final int	CONST_144 = 27;
	/**
	 * These two are in reverse order: CONST_145 is 29 and CONST_146 is 28, so the value is not the
	 * name's number minus a fixed offset here.
	 */
	public static final int	CONST_145 = 29;
	public static final int	CONST_146 = 28;
	public static final int	CONST_147 = 30;
	public static final int	CONST_148 = 31;
	public static final int	CONST_149 = 32;
	public static final int	CONST_150 = 33;
	public static final int	CONST_151 = 34;
	public static final int	CONST_152 = 35;
	public static final int	CONST_153 = 36;
	public static final int	CONST_154 = 37;
	public static final int	CONST_155 = 38;
	public static final int	CONST_156 = 39;
	public static final int	CONST_157 = 40;
	public static final int	CONST_158 = 41;
	public static final int	CONST_159 = 42;
	/**
	 * After 42 the run jumps to 71 and climbs to 98 with gaps: 73, 76, 87, 89 and 90 do not occur
	 * among CONST_160 to CONST_182.
	 */
	public static final int	CONST_160 = 71;
	public static final int	CONST_161 = 72;
	public static final int	CONST_162 = 74;
	public static final int	CONST_163 = 75;
	public static final int	CONST_164 = 77;
	public static final int	CONST_165 = 78;
	public static final int	CONST_166 = 79;
	public static final int	CONST_167 = 80;
	public static final int	CONST_168 = 81;
	public static final int	CONST_169 = 82;
	public static final int	CONST_170 = 83;
	public static final int	CONST_171 = 84;
	public static final int	CONST_172 = 85;
	public static final int	CONST_173 = 86;
	public static final int	CONST_174 = 88;
	public static final int	CONST_175 = 91;
	public static final int	CONST_176 = 92;
	public static final int	CONST_177 = 93;
	public static final int	CONST_178 = 94;
	public static final int	CONST_179 = 95;
	public static final int	CONST_180 = 96;
	public static final int	CONST_181 = 97;
	public static final int	CONST_182 = 98;
	/**
	 * CONST_183 to CONST_185 are 0, 1 and 16; CONST_186 to CONST_197 cover 1 to 12 once each, but
	 * 3 sits at CONST_196 after 11 rather than in third place; CONST_198 and CONST_199 end the
	 * file with 0 and 20.
	 */
	public static final int	CONST_183 = 0;
	public static final int	CONST_184 = 1;
	public static final int	CONST_185 = 16;
	public static final int	CONST_186 = 1;
	public static final int	CONST_187 = 2;
	public static final int	CONST_188 = 4;
	public static final int	CONST_189 = 5;
	public static final int	CONST_190 = 6;
	public static final int	CONST_191 = 7;
	public static final int	CONST_192 = 8;
	public static final int	CONST_193 = 9;
	public static final int	CONST_194 = 10;
	public static final int	CONST_195 = 11;
	public static final int	CONST_196 = 3;
	public static final int	CONST_197 = 12;
	public static final int	CONST_198 = 0;
	public static final int	CONST_199 = 20;
}
