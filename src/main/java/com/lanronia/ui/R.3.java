package com.lanronia.ui;

public final class R {

    public static final class color {

        public static final int ui_bg_color_style_1 = 2131100780;

        public static final int ui_bg_color_style_10 = 2131100781;

        public static final int ui_bg_color_style_11 = 2131100782;

        public static final int ui_bg_color_style_12 = 2131100783;

        public static final int ui_bg_color_style_2 = 2131100784;

        public static final int ui_bg_color_style_3 = 2131100785;

        public static final int ui_bg_color_style_4 = 2131100786;

        public static final int ui_bg_color_style_5 = 2131100787;

        public static final int ui_bg_color_style_6 = 2131100788;

        public static final int ui_bg_color_style_7 = 2131100789;

        public static final int ui_bg_color_style_8 = 2131100790;

        public static final int ui_bg_color_style_9 = 2131100791;

        public static final int ui_bg_style_1 = 2131100792;

        public static final int ui_bg_style_10_1 = 2131100793;

        public static final int ui_bg_style_10_1_stroke = 2131100794;

        public static final int ui_bg_style_10_2 = 2131100795;

        public static final int ui_bg_style_10_2_stroke = 2131100796;

        public static final int ui_bg_style_11_1 = 2131100797;

        public static final int ui_bg_style_11_1_stroke = 2131100798;

        public static final int ui_bg_style_11_2 = 2131100799;

        public static final int ui_bg_style_11_2_stroke = 2131100800;

        public static final int ui_bg_style_12_1 = 2131100801;

        public static final int ui_bg_style_12_2 = 2131100802;

        public static final int ui_bg_style_12_2_stroke = 2131100803;

        public static final int ui_bg_style_12_3 = 2131100804;

        public static final int ui_bg_style_13_1 = 2131100805;

        public static final int ui_bg_style_14_1 = 2131100806;

        public static final int ui_bg_style_14_1_stroke = 2131100807;

        public static final int ui_bg_style_15 = 2131100808;

        public static final int ui_bg_style_16 = 2131100809;

        public static final int ui_bg_style_17 = 2131100810;

        public static final int ui_bg_style_18 = 2131100811;

        public static final int ui_bg_style_18_stroke = 2131100812;

        public static final int ui_bg_style_19 = 2131100813;

        public static final int ui_bg_style_1_shadow = 2131100814;

        public static final int ui_bg_style_2 = 2131100815;

        public static final int ui_bg_style_20 = 2131100816;

        public static final int ui_bg_style_21 = 2131100817;

        public static final int ui_bg_style_22 = 2131100818;

        public static final int ui_bg_style_23 = 2131100819;

        public static final int ui_bg_style_23_2 = 2131100820;

        public static final int ui_bg_style_23_2_stroke = 2131100821;

        public static final int ui_bg_style_24 = 2131100822;

        public static final int ui_bg_style_25 = 2131100823;

        public static final int ui_bg_style_3 = 2131100824;

        public static final int ui_bg_style_3_shadow = 2131100825;

        public static final int ui_bg_style_3_stroke = 2131100826;

        public static final int ui_bg_style_4 = 2131100827;

        public static final int ui_bg_style_4_stroke = 2131100828;

        public static final int ui_bg_style_5 = 2131100829;

        public static final int ui_bg_style_6 = 2131100830;

        public static final int ui_bg_style_6_shadow = 2131100831;

        public static final int ui_bg_style_8 = 2131100832;

        public static final int ui_bg_style_8_shadow = 2131100833;

        public static final int ui_bg_style_9 = 2131100834;

        public static final int ui_bg_style_9_2 = 2131100835;

        public static final int ui_bg_style_9_stroke = 2131100836;

        public static final int ui_btn_style_10_1_color = 2131100837;

        public static final int ui_btn_style_10_1_shadow = 2131100838;

        public static final int ui_btn_style_10_1_text_color = 2131100839;

        public static final int ui_btn_style_10_2_color = 2131100840;

        public static final int ui_btn_style_10_2_shadow = 2131100841;

        public static final int ui_btn_style_10_2_text_color = 2131100842;

        public static final int ui_btn_style_11_1_color = 2131100843;

        public static final int ui_btn_style_11_1_shadow = 2131100844;

        public static final int ui_btn_style_11_1_text_color = 2131100845;

        public static final int ui_btn_style_11_2_color = 2131100846;

        public static final int ui_btn_style_11_2_shadow = 2131100847;

        public static final int ui_btn_style_11_2_text_color = 2131100848;

        public static final int ui_btn_style_12_1_color = 2131100849;

        public static final int ui_btn_style_12_1_stroke = 2131100850;

        public static final int ui_btn_style_12_1_text_color = 2131100851;

        public static final int ui_btn_style_12_2_color = 2131100852;

        public static final int ui_btn_style_12_2_stroke = 2131100853;

        public static final int ui_btn_style_12_2_text_color = 2131100854;

        public static final int ui_btn_style_13_1_color = 2131100855;

        public static final int ui_btn_style_13_1_stroke = 2131100856;

        public static final int ui_btn_style_13_1_text_color = 2131100857;

        public static final int ui_btn_style_13_2_color = 2131100858;

        public static final int ui_btn_style_13_2_text_color = 2131100859;

        public static final int ui_btn_style_14_1_color = 2131100860;

        public static final int ui_btn_style_14_1_shadow = 2131100861;

        public static final int ui_btn_style_14_1_stroke = 2131100862;

        public static final int ui_btn_style_14_1_text_color = 2131100863;

        public static final int ui_btn_style_14_2_color = 2131100864;

        public static final int ui_btn_style_14_2_shadow = 2131100865;

        public static final int ui_btn_style_14_2_stroke = 2131100866;

        public static final int ui_btn_style_14_2_text_color = 2131100867;

        public static final int ui_btn_style_15_1_color = 2131100868;

        public static final int ui_btn_style_15_1_stroke = 2131100869;

        public static final int ui_btn_style_15_1_text_color = 2131100870;

        public static final int ui_btn_style_15_2_color = 2131100871;

        public static final int ui_btn_style_15_2_stroke = 2131100872;

        public static final int ui_btn_style_15_2_text_color = 2131100873;

        public static final int ui_btn_style_16_1_color = 2131100874;

        public static final int ui_btn_style_16_1_stroke = 2131100875;

        public static final int ui_btn_style_16_2_color = 2131100876;

        public static final int ui_btn_style_17_1_color = 2131100877;

        public static final int ui_btn_style_17_2_1_color = 2131100878;

        public static final int ui_btn_style_17_2_color = 2131100879;

        public static final int ui_btn_style_17_2_shadow = 2131100880;

        public static final int ui_btn_style_17_3_color = 2131100881;

        public static final int ui_btn_style_17_3_shadow = 2131100882;

        public static final int ui_btn_style_18_1_color = 2131100883;

        public static final int ui_btn_style_18_1_stroke = 2131100884;

        public static final int ui_btn_style_18_2_color = 2131100885;

        public static final int ui_btn_style_18_2_stroke = 2131100886;

        public static final int ui_btn_style_19_1_color = 2131100887;

        public static final int ui_btn_style_19_1_shadow = 2131100888;

        public static final int ui_btn_style_19_1_text_color = 2131100889;

        public static final int ui_btn_style_19_2_color = 2131100890;

        public static final int ui_btn_style_19_2_shadow = 2131100891;

        public static final int ui_btn_style_19_2_text_color = 2131100892;

        public static final int ui_btn_style_1_1_color1 = 2131100893;

        public static final int ui_btn_style_1_1_color2 = 2131100894;

        public static final int ui_btn_style_1_1_text_color = 2131100895;

        public static final int ui_btn_style_1_2_color1 = 2131100896;

        public static final int ui_btn_style_1_2_color2 = 2131100897;

        public static final int ui_btn_style_1_2_text_color = 2131100898;

        public static final int ui_btn_style_20_1_color = 2131100899;

        public static final int ui_btn_style_20_1_stroke = 2131100900;

        public static final int ui_btn_style_20_1_text_color = 2131100901;

        public static final int ui_btn_style_20_2_color = 2131100902;

        public static final int ui_btn_style_20_2_stroke = 2131100903;

        public static final int ui_btn_style_20_2_text_color = 2131100904;

        public static final int ui_btn_style_21_1_color = 2131100905;

        public static final int ui_btn_style_21_1_shadow = 2131100906;

        public static final int ui_btn_style_21_1_stroke = 2131100907;

        public static final int ui_btn_style_21_1_text_color = 2131100908;

        public static final int ui_btn_style_21_2_color = 2131100909;

        public static final int ui_btn_style_21_2_shadow = 2131100910;

        public static final int ui_btn_style_21_2_stroke = 2131100911;

        public static final int ui_btn_style_21_2_text_color = 2131100912;

        public static final int ui_btn_style_22_1_color = 2131100913;

        public static final int ui_btn_style_22_1_stroke = 2131100914;

        public static final int ui_btn_style_22_2_color = 2131100915;

        public static final int ui_btn_style_22_2_stroke = 2131100916;

        public static final int ui_btn_style_23_1_color = 2131100917;

        public static final int ui_btn_style_23_1_stroke = 2131100918;

        public static final int ui_btn_style_23_2_color = 2131100919;

        public static final int ui_btn_style_23_2_stroke = 2131100920;

        public static final int ui_btn_style_24_1_color = 2131100921;

        public static final int ui_btn_style_24_1_press = 2131100922;

        public static final int ui_btn_style_25_1_color = 2131100923;

        public static final int ui_btn_style_25_2_color = 2131100924;

        public static final int ui_btn_style_26_1_color = 2131100925;

        public static final int ui_btn_style_26_1_textColor = 2131100926;

        public static final int ui_btn_style_26_2_color = 2131100927;

        public static final int ui_btn_style_26_2_textColor = 2131100928;

        public static final int ui_btn_style_27_1_color = 2131100929;

        public static final int ui_btn_style_27_1_textColor = 2131100930;

        public static final int ui_btn_style_27_2_color = 2131100931;

        public static final int ui_btn_style_27_2_textColor = 2131100932;

        public static final int ui_btn_style_27_3_color = 2131100933;

        public static final int ui_btn_style_27_3_textColor = 2131100934;

        public static final int ui_btn_style_28_1_color = 2131100935;

        public static final int ui_btn_style_28_1_shadow = 2131100936;

        public static final int ui_btn_style_28_1_text_color = 2131100937;

        public static final int ui_btn_style_28_2_color = 2131100938;

        public static final int ui_btn_style_28_2_shadow = 2131100939;

        public static final int ui_btn_style_28_2_text_color = 2131100940;

        public static final int ui_btn_style_29_1_color = 2131100941;

        public static final int ui_btn_style_29_2_color = 2131100942;

        public static final int ui_btn_style_2_1_color = 2131100943;

        public static final int ui_btn_style_2_1_text_color = 2131100944;

        public static final int ui_btn_style_2_2_color = 2131100945;

        public static final int ui_btn_style_2_2_text_color = 2131100946;

        public static final int ui_btn_style_30_1_color = 2131100947;

        public static final int ui_btn_style_30_1_text_color = 2131100948;

        public static final int ui_btn_style_30_2_color = 2131100949;

        public static final int ui_btn_style_30_2_text_color = 2131100950;

        public static final int font_style_50_3_textColor = 2131100487;

        public static final int font_style_50_4_textColor = 2131100488;

        public static final int font_style_51_1_textColor = 2131100489;

        public static final int font_style_51_2_textColor = 2131100490;

        public static final int font_style_51_3_textColor = 2131100491;

        public static final int font_style_52_1_textColor = 2131100492;

        public static final int font_style_52_2_textColor = 2131100493;

        public static final int font_style_52_3_textColor = 2131100494;

        public static final int font_style_53_1_textColor = 2131100495;

        public static final int font_style_53_2_textColor = 2131100496;

        public static final int font_style_53_3_textColor = 2131100497;

        public static final int font_style_54_1_textColor = 2131100498;

        public static final int font_style_54_2_textColor = 2131100499;

        public static final int font_style_54_3_textColor = 2131100500;

        public static final int font_style_54_4_textColor = 2131100501;

        public static final int font_style_54_5_textColor = 2131100502;

        public static final int font_style_54_6_textColor = 2131100503;

        public static final int font_style_54_7_textColor = 2131100504;

        public static final int font_style_55_1_textColor = 2131100505;

        public static final int font_style_55_2_textColor = 2131100506;

        public static final int font_style_56_1_textColor = 2131100507;

        public static final int font_style_56_2_textColor = 2131100508;

        public static final int font_style_56_3_textColor = 2131100509;

        public static final int font_style_56_4_textColor = 2131100510;

        public static final int font_style_57_1_textColor = 2131100511;

        public static final int font_style_57_2_textColor = 2131100512;

        public static final int font_style_57_3_textColor = 2131100513;

        public static final int font_style_57_4_textColor = 2131100514;

        public static final int font_style_57_5_textColor = 2131100515;

        public static final int font_style_58_1_textColor = 2131100516;

        public static final int font_style_58_2_textColor = 2131100517;

        public static final int font_style_59_1_textColor = 2131100518;

        public static final int font_style_59_2_textColor = 2131100519;

        public static final int font_style_5_1_textColor = 2131100520;

        public static final int font_style_5_2_textColor = 2131100521;

        public static final int font_style_5_3_textColor = 2131100522;

        public static final int font_style_5_4_textColor = 2131100523;

        public static final int font_style_60_1_textColor = 2131100524;

        public static final int font_style_60_2_textColor = 2131100525;

        public static final int font_style_61_1_textColor = 2131100526;

        public static final int font_style_61_2_textColor = 2131100527;

        public static final int font_style_61_3_textColor = 2131100528;

        public static final int font_style_62_textColor = 2131100529;

        public static final int font_style_63_1_textColor = 2131100530;

        public static final int font_style_63_2_textColor = 2131100531;

        public static final int font_style_65_1_textColor = 2131100532;

        public static final int font_style_65_2_textColor = 2131100533;

        public static final int font_style_65_3_textColor = 2131100534;

        public static final int font_style_65_4_textColor = 2131100535;

        public static final int font_style_65_5_textColor = 2131100536;

        public static final int font_style_66_1_textColor = 2131100537;

        public static final int font_style_66_2_textColor = 2131100538;

        public static final int font_style_66_3_textColor = 2131100539;

        public static final int font_style_67_1_textColor = 2131100540;

        public static final int font_style_67_2_textColor = 2131100541;

        public static final int font_style_68_1_textColor = 2131100542;

        public static final int font_style_68_2_textColor = 2131100543;

        public static final int font_style_6_textColor = 2131100544;

        public static final int font_style_70_1_textColor = 2131100545;

        public static final int font_style_70_2_textColor = 2131100546;

        public static final int font_style_70_3_textColor = 2131100547;

        public static final int font_style_70_4_textColor = 2131100548;

        public static final int font_style_70_5_textColor = 2131100549;

        public static final int font_style_70_6_textColor = 2131100550;

        public static final int font_style_70_7_textColor = 2131100551;

        public static final int font_style_70_8_textColor = 2131100552;

        public static final int font_style_70_9_textColor = 2131100553;

        public static final int font_style_71_1_textColor = 2131100554;

        public static final int font_style_71_2_textColor = 2131100555;

        public static final int font_style_71_3_textColor = 2131100556;

        public static final int font_style_72_1_textColor = 2131100557;

        public static final int font_style_72_2_textColor = 2131100558;

        public static final int font_style_72_3_textColor = 2131100559;

        public static final int font_style_73_1_textColor = 2131100560;

        public static final int font_style_73_2_textColor = 2131100561;

        public static final int font_style_73_3_textColor = 2131100562;

        public static final int font_style_73_4_textColor = 2131100563;

        public static final int font_style_73_5_textColor = 2131100564;

        public static final int font_style_74_1_textColor = 2131100565;

        public static final int font_style_74_2_textColor = 2131100566;

        public static final int font_style_74_3_textColor = 2131100567;

        public static final int font_style_75_1_textColor = 2131100568;

        public static final int font_style_75_2_textColor = 2131100569;

        public static final int font_style_75_3_textColor = 2131100570;

        public static final int font_style_76_1_textColor = 2131100571;

        public static final int font_style_76_2_textColor = 2131100572;

        public static final int font_style_76_3_textColor = 2131100573;

        public static final int font_style_76_4_textColor = 2131100574;

        public static final int font_style_76_5_textColor = 2131100575;

        public static final int font_style_77_1_textColor = 2131100576;

        public static final int font_style_77_2_textColor = 2131100577;

        public static final int font_style_77_3_textColor = 2131100578;

        public static final int font_style_78_1_textColor = 2131100579;

        public static final int font_style_78_2_textColor = 2131100580;

        public static final int font_style_7_textColor = 2131100581;

        public static final int font_style_80_1_textColor = 2131100582;

        public static final int font_style_80_2_textColor = 2131100583;

        public static final int font_style_81_1_textColor = 2131100584;

        public static final int font_style_81_2_textColor = 2131100585;

        public static final int font_style_81_3_textColor = 2131100586;

        public static final int font_style_81_4_textColor = 2131100587;

        public static final int font_style_81_5_textColor = 2131100588;

        public static final int font_style_84_1_textColor = 2131100589;

        public static final int font_style_84_2_textColor = 2131100590;

        public static final int font_style_84_3_textColor = 2131100591;

        public static final int font_style_84_4_textColor = 2131100592;

        public static final int font_style_84_5_textColor = 2131100593;

        public static final int font_style_85_1_textColor = 2131100594;

        public static final int font_style_85_2_textColor = 2131100595;

        public static final int font_style_85_3_textColor = 2131100596;

        public static final int font_style_86_1_textColor = 2131100597;

        public static final int font_style_86_2_textColor = 2131100598;

        public static final int font_style_86_3_textColor = 2131100599;

        public static final int font_style_86_4_textColor = 2131100600;

        public static final int font_style_86_5_textColor = 2131100601;

        public static final int font_style_86_6_textColor = 2131100602;

        public static final int font_style_87_1_textColor = 2131100603;

        public static final int font_style_87_2_textColor = 2131100604;

        public static final int font_style_88_1_textColor = 2131100605;

        public static final int font_style_88_2_textColor = 2131100606;

        public static final int font_style_88_3_textColor = 2131100607;

        public static final int font_style_89_1_textColor = 2131100608;

        public static final int font_style_89_2_textColor = 2131100609;

        public static final int font_style_89_3_textColor = 2131100610;

        public static final int font_style_89_4_textColor = 2131100611;

        public static final int font_style_8_1_textColor = 2131100612;

        public static final int font_style_8_2_textColor = 2131100613;

        public static final int font_style_90_1_textColor = 2131100614;

        public static final int font_style_91_10_textColor = 2131100615;

        public static final int font_style_91_11_textColor = 2131100616;

        public static final int font_style_91_1_textColor = 2131100617;

        public static final int font_style_91_2_textColor = 2131100618;

        public static final int font_style_91_3_textColor = 2131100619;

        public static final int font_style_91_4_textColor = 2131100620;

        public static final int font_style_91_5_textColor = 2131100621;

        public static final int font_style_91_6_textColor = 2131100622;

        public static final int font_style_91_7_textColor = 2131100623;

        public static final int font_style_91_8_textColor = 2131100624;

        public static final int font_style_91_9_textColor = 2131100625;

        public static final int font_style_92_1_textColor = 2131100626;

        public static final int font_style_92_2_textColor = 2131100627;

        public static final int font_style_92_3_textColor = 2131100628;

        public static final int font_style_93_1_textColor = 2131100629;

        public static final int font_style_93_2_textColor = 2131100630;

        public static final int font_style_93_3_textColor = 2131100631;

        public static final int font_style_93_4_textColor = 2131100632;

        public static final int font_style_93_5_textColor = 2131100633;

        public static final int font_style_94_1_textColor = 2131100634;

        public static final int font_style_94_2_textColor = 2131100635;

        public static final int font_style_94_3_textColor = 2131100636;

        public static final int font_style_94_4_textColor = 2131100637;

        public static final int font_style_95_1_textColor = 2131100638;

        public static final int font_style_95_2_textColor = 2131100639;

        public static final int font_style_95_3_2_textColor = 2131100640;

        public static final int font_style_95_3_textColor = 2131100641;

        public static final int font_style_95_4_textColor = 2131100642;

        public static final int font_style_95_5_textColor = 2131100643;

        public static final int font_style_95_6_textColor = 2131100644;

        public static final int font_style_95_7_textColor = 2131100645;

        public static final int font_style_96_1_textColor = 2131100646;

        public static final int font_style_97_1_textColor = 2131100647;

        public static final int font_style_97_2_textColor = 2131100648;

        public static final int font_style_97_3_textColor = 2131100649;

        public static final int font_style_97_4_textColor = 2131100650;

        public static final int font_style_98_1_textColor = 2131100651;

        public static final int font_style_99_1_textColor = 2131100652;

        public static final int font_style_99_2_textColor = 2131100653;

        public static final int font_style_99_3_textColor = 2131100654;

        public static final int font_style_99_4_textColor = 2131100655;

        public static final int font_style_9_1_textColor = 2131100656;

        public static final int font_style_9_2_textColor = 2131100657;


        public static final int green = 2131100660;


        public static final int indigo = 2131100663;




        public static final int orange = 2131100752;


        public static final int red = 2131100762;




        public static final int transparent = 2131100779;


    }
}
