/*
 * Holds two parallel tables of drawable resource ids that share one index: DRAWABLE_IDS gives a
 * result picture and DISCOVERED_THUMB_IDS gives the thumb shown for that picture once it is
 * discovered. Saved discovery state is keyed by String.valueOf of a DRAWABLE_IDS entry. Readers
 * such as the discovered-pictures gallery therefore walk the index, look each picture's id up in
 * that map, and take the thumb at the same index.
 */
package com.torradex.whatanimalami;

/**
 * The result pictures and their discovered thumbs, index for index: 0-49 the pictures of the older
 * version, then five packs of 10 (pack n at 50 + (n - 1) * 10).
 */
public class Constants {
    /**
     * One hundred picture ids, and pack ranges follow from the start formula: pack 3 starts at 50
     * + 2 * 10 = 70 and holds 70 to 79, and pack 5 ends at 99, the last index. The pack grid shows
     * index i in cell i % 10, so picture 57 sits in cell 7. Saved state uses each id's string
     * value as its key, so replacing an entry here detaches any progress saved under the id it
     * replaced.
     */
    public static final int[] DRAWABLE_IDS = {
            R.drawable.pic_00, R.drawable.pic_01, R.drawable.pic_02, R.drawable.pic_03, R.drawable.pic_04,
            R.drawable.pic_05, R.drawable.pic_06, R.drawable.pic_07, R.drawable.pic_08, R.drawable.pic_09,
            R.drawable.pic_10, R.drawable.pic_11, R.drawable.pic_12, R.drawable.pic_13, R.drawable.pic_14,
            R.drawable.pic_15, R.drawable.pic_16, R.drawable.pic_17, R.drawable.pic_18, R.drawable.pic_19,
            R.drawable.pic_20, R.drawable.pic_21, R.drawable.pic_22, R.drawable.pic_23, R.drawable.pic_24,
            R.drawable.pic_25, R.drawable.pic_26, R.drawable.pic_27, R.drawable.pic_28, R.drawable.pic_29,
            R.drawable.pic_30, R.drawable.pic_31, R.drawable.pic_32, R.drawable.pic_33, R.drawable.pic_34,
            R.drawable.pic_35, R.drawable.pic_36, R.drawable.pic_37, R.drawable.pic_38, R.drawable.pic_39,
            R.drawable.pic_40, R.drawable.pic_41, R.drawable.pic_42, R.drawable.pic_43, R.drawable.pic_44,
            R.drawable.pic_45, R.drawable.pic_46, R.drawable.pic_47, R.drawable.pic_48, R.drawable.pic_49,
            R.drawable.pic_50, R.drawable.pic_51, R.drawable.pic_52, R.drawable.pic_53, R.drawable.pic_54,
            R.drawable.pic_55, R.drawable.pic_56, R.drawable.pic_57, R.drawable.pic_58, R.drawable.pic_59,
            R.drawable.pic_60, R.drawable.pic_61, R.drawable.pic_62, R.drawable.pic_63, R.drawable.pic_64,
            R.drawable.pic_65, R.drawable.pic_66, R.drawable.pic_67, R.drawable.pic_68, R.drawable.pic_69,
            R.drawable.pic_70, R.drawable.pic_71, R.drawable.pic_72, R.drawable.pic_73, R.drawable.pic_74,
            R.drawable.pic_75, R.drawable.pic_76, R.drawable.pic_77, R.drawable.pic_78, R.drawable.pic_79,
            R.drawable.pic_80, R.drawable.pic_81, R.drawable.pic_82, R.drawable.pic_83, R.drawable.pic_84,
            R.drawable.pic_85, R.drawable.pic_86, R.drawable.pic_87, R.drawable.pic_88, R.drawable.pic_89,
            R.drawable.pic_90, R.drawable.pic_91, R.drawable.pic_92, R.drawable.pic_93, R.drawable.pic_94,
            R.drawable.pic_95, R.drawable.pic_96, R.drawable.pic_97, R.drawable.pic_98, R.drawable.pic_99,
    };

    /**
     * Must stay as long as DRAWABLE_IDS and in the same order. The gallery loops over
     * DRAWABLE_IDS.length and reads this array at each index, so a shorter table throws
     * ArrayIndexOutOfBoundsException. A shifted one shows the wrong thumb for every discovered
     * picture after the shift.
     */
    public static final int[] DISCOVERED_THUMB_IDS = {
            R.drawable.thumb_00, R.drawable.thumb_01, R.drawable.thumb_02, R.drawable.thumb_03, R.drawable.thumb_04,
            R.drawable.thumb_05, R.drawable.thumb_06, R.drawable.thumb_07, R.drawable.thumb_08, R.drawable.thumb_09,
            R.drawable.thumb_10, R.drawable.thumb_11, R.drawable.thumb_12, R.drawable.thumb_13, R.drawable.thumb_14,
            R.drawable.thumb_15, R.drawable.thumb_16, R.drawable.thumb_17, R.drawable.thumb_18, R.drawable.thumb_19,
            R.drawable.thumb_20, R.drawable.thumb_21, R.drawable.thumb_22, R.drawable.thumb_23, R.drawable.thumb_24,
            R.drawable.thumb_25, R.drawable.thumb_26, R.drawable.thumb_27, R.drawable.thumb_28, R.drawable.thumb_29,
            R.drawable.thumb_30, R.drawable.thumb_31, R.drawable.thumb_32, R.drawable.thumb_33, R.drawable.thumb_34,
            R.drawable.thumb_35, R.drawable.thumb_36, R.drawable.thumb_37, R.drawable.thumb_38, R.drawable.thumb_39,
            R.drawable.thumb_40, R.drawable.thumb_41, R.drawable.thumb_42, R.drawable.thumb_43, R.drawable.thumb_44,
            R.drawable.thumb_45, R.drawable.thumb_46, R.drawable.thumb_47, R.drawable.thumb_48, R.drawable.thumb_49,
            R.drawable.thumb_50, R.drawable.thumb_51, R.drawable.thumb_52, R.drawable.thumb_53, R.drawable.thumb_54,
            R.drawable.thumb_55, R.drawable.thumb_56, R.drawable.thumb_57, R.drawable.thumb_58, R.drawable.thumb_59,
            R.drawable.thumb_60, R.drawable.thumb_61, R.drawable.thumb_62, R.drawable.thumb_63, R.drawable.thumb_64,
            R.drawable.thumb_65, R.drawable.thumb_66, R.drawable.thumb_67, R.drawable.thumb_68, R.drawable.thumb_69,
            R.drawable.thumb_70, R.drawable.thumb_71, R.drawable.thumb_72, R.drawable.thumb_73, R.drawable.thumb_74,
            R.drawable.thumb_75, R.drawable.thumb_76, R.drawable.thumb_77, R.drawable.thumb_78, R.drawable.thumb_79,
            R.drawable.thumb_80, R.drawable.thumb_81, R.drawable.thumb_82, R.drawable.thumb_83, R.drawable.thumb_84,
            R.drawable.thumb_85, R.drawable.thumb_86, R.drawable.thumb_87, R.drawable.thumb_88, R.drawable.thumb_89,
            R.drawable.thumb_90, R.drawable.thumb_91, R.drawable.thumb_92, R.drawable.thumb_93, R.drawable.thumb_94,
            R.drawable.thumb_95, R.drawable.thumb_96, R.drawable.thumb_97, R.drawable.thumb_98, R.drawable.thumb_99,
    };
}
