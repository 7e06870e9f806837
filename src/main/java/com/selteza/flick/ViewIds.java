/*
 * Holds a flat table of named int identifiers as public static final compile-time constants, with
 * no methods, no mutable state and no call order to respect. The values run from 2131296256 up to
 * 2131298153 and rise by one in the character-code order of the names, so capitalised names sort
 * first and an underscore falls after capital letters but before lowercase ones. Because every
 * constant is initialised with a literal, Java copies the value into any class that reads it, so a
 * changed value only reaches those classes once they are recompiled.
 */
package com.selteza.flick;

/**
 * Declares no constructor, so Java supplies an implicit public no-argument one, and the class can
 * be instantiated even though it holds only static members. The final modifier only stops
 * subclassing. The compiler does not reject two constants with the same value, so keeping values
 * distinct depends on how they are assigned here. A clash would only fail to compile where both
 * appear as case labels in the same switch.
 */
public final class ViewIds {
    /**
     * The block of all-capital names comes first because capital letters have lower character
     * codes than lowercase ones. ALT therefore takes the lowest value, 2131296256, and the
     * capitals run on through TOP_START at 2131296265.
     */
    public static final int ALT = 2131296256;
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int CTRL = 2131296259;
    public static final int FUNCTION = 2131296260;
    public static final int META = 2131296261;
    public static final int SHIFT = 2131296262;
    public static final int SYM = 2131296263;
    public static final int TOP_END = 2131296264;
    public static final int TOP_START = 2131296265;
    /**
     * Follows TOP_START directly (2131296265 then 2131296266) because the lowercase run only
     * begins after the last all-capital name in character-code order.
     */
    public static final int aStat = 2131296266;
    /**
     * Sorts after aStat because the capital S in aStat (code 83) comes before the lowercase b
     * (code 98). That gives aStat 2131296266 and abStat 2131296267.
     */
    public static final int abStat = 2131296267;
    public static final int accessibility_action_clickable_span = 2131296268;
    /**
     * The numbered accessibility_custom_action_ constants are ordered as text, not by their
     * numeric suffix. After _0 at 2131296269 and _1 at 2131296270 comes _10 at 2131296271, so _0
     * plus 2 lands on _10 and not on _2. The _n value cannot be derived by adding n to _0.
     */
    public static final int accessibility_custom_action_0 = 2131296269;
    public static final int accessibility_custom_action_1 = 2131296270;
    /**
     * _10 through _19 occupy 2131296271 to 2131296280 because the character '1' followed by a
     * digit sorts before the single character '2'.
     */
    public static final int accessibility_custom_action_10 = 2131296271;
    public static final int accessibility_custom_action_11 = 2131296272;
    public static final int accessibility_custom_action_12 = 2131296273;
    public static final int accessibility_custom_action_13 = 2131296274;
    public static final int accessibility_custom_action_14 = 2131296275;
    public static final int accessibility_custom_action_15 = 2131296276;
    public static final int accessibility_custom_action_16 = 2131296277;
    public static final int accessibility_custom_action_17 = 2131296278;
    public static final int accessibility_custom_action_18 = 2131296279;
    public static final int accessibility_custom_action_19 = 2131296280;
    /**
     * _2 sits at 2131296281, ten places after _1, because the ten two-digit names beginning with 1
     * were placed between them.
     */
    public static final int accessibility_custom_action_2 = 2131296281;
    public static final int accessibility_custom_action_20 = 2131296282;
    public static final int accessibility_custom_action_21 = 2131296283;
    public static final int accessibility_custom_action_22 = 2131296284;
    public static final int accessibility_custom_action_23 = 2131296285;
    public static final int accessibility_custom_action_24 = 2131296286;
    public static final int accessibility_custom_action_25 = 2131296287;
    public static final int accessibility_custom_action_26 = 2131296288;
    public static final int accessibility_custom_action_27 = 2131296289;
    public static final int accessibility_custom_action_28 = 2131296290;
    public static final int accessibility_custom_action_29 = 2131296291;
    /**
     * _3 at 2131296292 follows _29 (2131296291), and _30 and _31 come right after it. The same
     * textual ordering applies to every block of suffixes.
     */
    public static final int accessibility_custom_action_3 = 2131296292;
    public static final int accessibility_custom_action_30 = 2131296293;
    public static final int accessibility_custom_action_31 = 2131296294;
    public static final int accessibility_custom_action_4 = 2131296295;
    public static final int accessibility_custom_action_5 = 2131296296;
    public static final int accessibility_custom_action_6 = 2131296297;
    public static final int accessibility_custom_action_7 = 2131296298;
    public static final int accessibility_custom_action_8 = 2131296299;
    /**
     * _9 is the last of the thirty-two accessibility_custom_action_ constants, at 2131296300, even
     * though suffixes up to 31 exist, because '9' sorts after '3' as a character.
     */
    public static final int accessibility_custom_action_9 = 2131296300;
    /**
     * action0 (2131296301) comes before action_bar (2131296302) because the digit 0 has a lower
     * character code than the underscore.
     */
    public static final int action0 = 2131296301;
    public static final int action_bar = 2131296302;
    public static final int action_bar_activity_content = 2131296303;
    public static final int action_bar_container = 2131296304;
    public static final int action_bar_root = 2131296305;
    public static final int action_bar_spinner = 2131296306;
    public static final int action_bar_subtitle = 2131296307;
    public static final int action_bar_title = 2131296308;
    public static final int action_container = 2131296309;
    public static final int action_context_bar = 2131296310;
    public static final int action_divider = 2131296311;
    public static final int action_image = 2131296312;
    public static final int action_member_search = 2131296313;
    public static final int action_menu_divider = 2131296314;
    public static final int action_menu_presenter = 2131296315;
    public static final int action_mode_bar = 2131296316;
    public static final int action_mode_bar_stub = 2131296317;
    public static final int action_mode_close_button = 2131296318;
    public static final int action_search = 2131296319;
    public static final int action_text = 2131296320;
    public static final int actions = 2131296321;
    public static final int activity_chooser_view_content = 2131296322;
    public static final int activity_simple_two = 2131296323;
    public static final int add = 2131296324;
    public static final int addAnswerButton = 2131296325;
    public static final int addNewTeamSubscriptionButton = 2131296326;
    public static final int addOptionButton = 2131296327;
    public static final int addPeopleGroupIconOrLetterView = 2131296328;
    public static final int addPeopleLayout = 2131296329;
    public static final int addPeopleLayoutInsideScrollView = 2131296330;
    public static final int addPodcastAppBar = 2131296331;
    public static final int addPodcastFeedLayout = 2131296332;
    public static final int addPodcastToolbar = 2131296333;
    public static final int addQuestionButton = 2131296334;
    public static final int addRSSFeedButton = 2131296335;
    public static final int addRSSFeedFragmentLayout = 2131296336;
    public static final int addRSSFeedGreyLine = 2131296337;
    public static final int addRSSFeedInvalidTextView = 2131296338;
    public static final int addRSSFeedLinkEditText = 2131296339;
    public static final int addRSSFeedSearchImageView = 2131296340;
    public static final int addRSSFeedSearchPodcastEditText = 2131296341;
    public static final int addRSSFeedSearchTitleTextView = 2131296342;
    public static final int addRSSFeedSkipTextView = 2131296343;
    public static final int addRSSFeedTitleTextView = 2131296344;
    public static final int addReaction = 2131296345;
    public static final int addTeamsButton = 2131296346;
    /**
     * add_member (2131296347) follows addTeamsButton (2131296346) because a capital letter such as
     * T sorts before the underscore. Mixed-case and underscored names therefore interleave in this
     * way throughout the table.
     */
    public static final int add_member = 2131296347;
    public static final int adjust_height = 2131296348;
    public static final int adjust_width = 2131296349;
    public static final int adminAndModeratorDivider = 2131296350;
    public static final int adminConstraintGroup = 2131296351;
    public static final int adminNextImageView = 2131296352;
    public static final int adminToggleRadioButton = 2131296353;
    public static final int alertTitle = 2131296354;
    public static final int all = 2131296355;
    public static final int alreadyHaveAnAccountTextView = 2131296356;
    public static final int always = 2131296357;
    public static final int americanFootballExtraImageView = 2131296358;
    public static final int americanFootballExtraInfoGroup = 2131296359;
    public static final int americanFootballExtraInfoTextView = 2131296360;
    public static final int announcementsBanner = 2131296361;
    public static final int announcementsViewGroup = 2131296362;
    public static final int anonymous_button = 2131296363;
    public static final int appbar = 2131296364;
    public static final int appbarUserHome = 2131296365;
    public static final int apple_signin_button = 2131296366;
    public static final int artworkCloseBarrier = 2131296367;
    public static final int async = 2131296368;
    public static final int auto = 2131296369;
    /**
     * The eight avatarMember constants are contiguous. avatarMemberNImageView equals 2131296370 +
     * (N - 1), so member 8 is 2131296370 + 7 = 2131296377. This arithmetic only holds while
     * nothing whose name sorts between them is added.
     */
    public static final int avatarMember1ImageView = 2131296370;
    public static final int avatarMember2ImageView = 2131296371;
    public static final int avatarMember3ImageView = 2131296372;
    public static final int avatarMember4ImageView = 2131296373;
    public static final int avatarMember5ImageView = 2131296374;
    public static final int avatarMember6ImageView = 2131296375;
    public static final int avatarMember7ImageView = 2131296376;
    public static final int avatarMember8ImageView = 2131296377;
    /**
     * avatar_background follows avatarMember8ImageView (2131296377) at 2131296378, because the
     * capital M sorts before the underscore.
     */
    public static final int avatar_background = 2131296378;
    /**
     * Each passing or rushing HeaderStat here is followed by its PlayerStat at the next value, for
     * example 2131296379 then 2131296380. The pairing comes from sort order, not from any rule in
     * the code.
     */
    public static final int avgPassingHeaderStat = 2131296379;
    public static final int avgPassingPlayerStat = 2131296380;
    public static final int avgRushingHeaderStat = 2131296381;
    public static final int avgRushingPlayerStat = 2131296382;
    public static final int avgStat = 2131296383;
    /**
     * Away and home counterparts are not a fixed distance apart. awayCoachLabel is 2131296384 and
     * homeCoachLabel is 2131297243, a gap of 859, while awayFormation 2131296386 and homeFormation
     * 2131297246 differ by 860. Map one to the other by name, not by offset.
     */
    public static final int awayCoachLabel = 2131296384;
    public static final int awayCoachName = 2131296385;
    public static final int awayFormation = 2131296386;
    public static final int awayNameText = 2131296387;
    public static final int awayPlayerName = 2131296388;
    public static final int awayPlayerNumber = 2131296389;
    public static final int awayPlayerSubstitutionIcon = 2131296390;
    public static final int awayPlayerSubstitutionTime = 2131296391;
    public static final int awayScoreText = 2131296392;
    public static final int awayStatTextView = 2131296393;
    public static final int awayTeamBadgeImageView = 2131296394;
    public static final int awayTeamIcon = 2131296395;
    public static final int banner_body = 2131296396;
    public static final int banner_content_root = 2131296397;
    public static final int banner_image = 2131296398;
    public static final int banner_root = 2131296399;
    public static final int banner_title = 2131296400;
    public static final int barrier = 2131296401;
    public static final int barrierEnd = 2131296402;
    public static final int baseOneImageView = 2131296403;
    public static final int baseThreeImageView = 2131296404;
    public static final int baseTwoImageView = 2131296405;
    public static final int baseUserHomeLayout = 2131296406;
    public static final int baseballExtraInfoGroup = 2131296407;
    public static final int baseballExtraInfoTextView = 2131296408;
    public static final int basketballPlayerLinearLayout = 2131296409;
    public static final int basketballPlayerName = 2131296410;
    public static final int batterName = 2131296411;
    public static final int batterPosition = 2131296412;
    public static final int batterTeamLogo = 2131296413;
    public static final int battingHeaderLinearLayout = 2131296414;
    public static final int battingLabel = 2131296415;
    public static final int bbStat = 2131296416;
    public static final int beginning = 2131296417;
    public static final int blockedMessageComposerImageView = 2131296418;
    public static final int blockedMessageComposerTextView = 2131296419;
    public static final int blocking = 2131296420;
    public static final int body_scroll = 2131296421;
    public static final int bold = 2131296422;
    public static final int bottom = 2131296423;
    public static final int bottomBackgroundView = 2131296424;
    public static final int bottomGuideline = 2131296425;
    public static final int bottomNavigation = 2131296426;
    public static final int boxscoreHeaderLabel = 2131296427;
    public static final int boxscoreHeaderLinearLayout = 2131296428;
    public static final int browser_actions_header_text = 2131296429;
    public static final int browser_actions_menu_item_icon = 2131296430;
    public static final int browser_actions_menu_item_text = 2131296431;
    public static final int browser_actions_menu_items = 2131296432;
    public static final int browser_actions_menu_view = 2131296433;
    public static final int btn3dots = 2131296434;
    public static final int btnChooseTeamSubmit = 2131296435;
    public static final int btnPickMyTeam = 2131296436;
    public static final int btnSaveProfile = 2131296437;
    public static final int btnShare = 2131296438;
    public static final int btn_holder = 2131296439;
    public static final int button = 2131296440;
    public static final int buttonPanel = 2131296441;
    public static final int button_continue = 2131296442;
    public static final int button_create = 2131296443;
    public static final int button_done = 2131296444;
    public static final int button_next = 2131296445;
    public static final int button_resend_email = 2131296446;
    public static final int button_sign_in = 2131296447;
    public static final int buttons = 2131296448;
    public static final int buyPixelsCloseButton = 2131296449;
    public static final int buyPixelsLayout = 2131296450;
    public static final int buyPixelsRecyclerView = 2131296451;
    public static final int buyPixelsWhiteBackground = 2131296452;
    public static final int cancelSubscriptionButton = 2131296453;
    public static final int cancel_action = 2131296454;
    public static final int cancel_button = 2131296455;
    public static final int cancelledSubscriptionTextView = 2131296456;
    /**
     * carRushingHeaderTitleStat and carRushingPlayerStat are adjacent at 2131296457 and
     * 2131296458, the same stride as the other header/player stat pairs despite the different name
     * pattern.
     */
    public static final int carRushingHeaderTitleStat = 2131296457;
    public static final int carRushingPlayerStat = 2131296458;
    public static final int card_content_root = 2131296459;
    public static final int card_root = 2131296460;
    public static final int carouselActivityConstraintLayout = 2131296461;
    /**
     * carouselDot1 to carouselDot4 are contiguous (2131296462 to 2131296465), so dot N is
     * 2131296462 + (N - 1).
     */
    public static final int carouselDot1 = 2131296462;
    public static final int carouselDot2 = 2131296463;
    public static final int carouselDot3 = 2131296464;
    public static final int carouselDot4 = 2131296465;
    /**
     * The carousel fragment groups differ in size, so the distance between fragments varies.
     * Fragment1Content (2131296466) to Fragment2Content (2131296469) is 3, but Fragment2Content to
     * Fragment4Content (2131296482) is 13, because fragment 3 has ten constants of its own.
     */
    public static final int carouselFragment1Content = 2131296466;
    public static final int carouselFragment1ImageView = 2131296467;
    public static final int carouselFragment1Title = 2131296468;
    public static final int carouselFragment2Content = 2131296469;
    public static final int carouselFragment2ImageView = 2131296470;
    public static final int carouselFragment2Title = 2131296471;
    /**
     * The ten carouselFragment3 constants run from 2131296472 to 2131296481. Within them the
     * Announcements, General and LiveChat triples appear in that alphabetical order, and
     * Fragment3Title comes last because 'T' sorts after 'L'.
     */
    public static final int carouselFragment3AnnouncementsDescription = 2131296472;
    public static final int carouselFragment3AnnouncementsImage = 2131296473;
    public static final int carouselFragment3AnnouncementsTitle = 2131296474;
    public static final int carouselFragment3GeneralDescription = 2131296475;
    public static final int carouselFragment3GeneralImage = 2131296476;
    public static final int carouselFragment3GeneralTitle = 2131296477;
    public static final int carouselFragment3LiveChatDescription = 2131296478;
    public static final int carouselFragment3LiveChatImage = 2131296479;
    public static final int carouselFragment3LiveChatTitle = 2131296480;
    public static final int carouselFragment3Title = 2131296481;
    /**
     * The fragment 4 group has four members, 2131296482 to 2131296485, because FansEqualMoney
     * sorts between Content and ImageView.
     */
    public static final int carouselFragment4Content = 2131296482;
    public static final int carouselFragment4FansEqualMoney = 2131296483;
    public static final int carouselFragment4ImageView = 2131296484;
    public static final int carouselFragment4Title = 2131296485;
    public static final int carouselNextButton = 2131296486;
    public static final int carousel_fragment_container = 2131296487;
    /**
     * cattPassingHeaderStat and cattPassingPlayerStat sit at consecutive values, 2131296488 and
     * 2131296489, and are followed by cattStat at 2131296490.
     */
    public static final int cattPassingHeaderStat = 2131296488;
    public static final int cattPassingPlayerStat = 2131296489;
    public static final int cattStat = 2131296490;
    public static final int center = 2131296491;
    public static final int centerGuideline = 2131296492;
    public static final int centerLine = 2131296493;
    public static final int centerScrollableSection = 2131296494;
    public static final int centerView = 2131296495;
    public static final int center_horizontal = 2131296496;
    public static final int center_vertical = 2131296497;
    public static final int chains = 2131296498;
    public static final int challengeAFriendLabel = 2131296499;
    public static final int channelAvatarView = 2131296500;
    public static final int channelBackground = 2131296501;
    public static final int channelName = 2131296502;
    /**
     * channelSettingsBlueLine1 and BlueLine2 are adjacent at 2131296503 and 2131296504.
     */
    public static final int channelSettingsBlueLine1 = 2131296503;
    public static final int channelSettingsBlueLine2 = 2131296504;
    public static final int channelSettingsDeleteTopicImageView = 2131296505;
    public static final int channelSettingsDeleteTopicNameTextView = 2131296506;
    public static final int channelSettingsDeleteTopicRow = 2131296507;
    public static final int channelSettingsDeleteTopicViewGroup = 2131296508;
    public static final int channelSettingsEditTopicImageView = 2131296509;
    public static final int channelSettingsEditTopicNameRow = 2131296510;
    public static final int channelSettingsEditTopicNameTextView = 2131296511;
    /**
     * The value passes 2131296511 to 2131296512 here without any break in the sequence. Value
     * boundaries carry no grouping meaning in the shown code.
     */
    public static final int channelSettingsEditTopicNameViewGroup = 2131296512;
    public static final int channelSettingsGroupIconImageView = 2131296513;
    public static final int channelSettingsManageNotificationsDescriptionTextView = 2131296514;
    public static final int channelSettingsManageNotificationsImageView = 2131296515;
    public static final int channelSettingsManageNotificationsNameTextView = 2131296516;
    public static final int channelSettingsManageNotificationsNameViewGroup = 2131296517;
    public static final int channelSettingsManageNotificationsRow = 2131296518;
    public static final int channelSettingsManageNotificationsToggle = 2131296519;
    public static final int channelSettingsTopicNameTextView = 2131296520;
    public static final int channelSettingsTopicNameTitleTextView = 2131296521;
    public static final int chatAvatar = 2131296522;
    public static final int chatBellIcon = 2131296523;
    public static final int chatButton = 2131296524;
    public static final int chatChevron = 2131296525;
    public static final int chatFragmentAttachmentBar = 2131296526;
    public static final int chatFragmentBarHolder = 2131296527;
    public static final int chatFragmentBlockedMessageComposerView = 2131296528;
    public static final int chatFragmentBottomGreyLine = 2131296529;
    public static final int chatFragmentComposerViews = 2131296530;
    public static final int chatFragmentEmptyAnnouncementImageView = 2131296531;
    public static final int chatFragmentEmptyAnnouncementState = 2131296532;
    public static final int chatFragmentEmptyAnnouncementTextView = 2131296533;
    public static final int chatFragmentLayout = 2131296534;
    public static final int chatFragmentMessageComposerEditText = 2131296535;
    public static final int chatFragmentMessageComposerLayout = 2131296536;
    public static final int chatFragmentMessageComposerSendButton = 2131296537;
    public static final int chatFragmentMessagePreviewView = 2131296538;
    public static final int chatFragmentPinnedMessageView = 2131296539;
    public static final int chatFragmentReactionsChoiceView = 2131296540;
    public static final int chatFragmentRecyclerView = 2131296541;
    public static final int chatFragmentRecyclerViewFrameLayout = 2131296542;
    public static final int chatFragmentUnreadMessagesView = 2131296543;
    public static final int chatToolbarAppBar = 2131296544;
    public static final int chatToolbarAvatarView = 2131296545;
    public static final int chatToolbarConstraintLayout = 2131296546;
    public static final int chatToolbarGameBannerLabel = 2131296547;
    public static final int chatToolbarGameBannerView = 2131296548;
    public static final int chatToolbarLiveAwayIcon = 2131296549;
    public static final int chatToolbarLiveChatNumberOfPixelsCheered = 2131296550;
    public static final int chatToolbarLiveChatPixelsCheeredTextView = 2131296551;
    public static final int chatToolbarLiveChatScore = 2131296552;
    public static final int chatToolbarLiveHomeIcon = 2131296553;
    public static final int chatToolbarMinutesLabel = 2131296554;
    public static final int chatToolbarSubtitleTextView = 2131296555;
    public static final int chatToolbarTitleTextView = 2131296556;
    public static final int chatToolbarView = 2131296557;
    public static final int chatTypeBarrier = 2131296558;
    public static final int chatView = 2131296559;
    /**
     * chat_default (2131296560) follows chatView (2131296559) because the underscore sorts after
     * the capital V.
     */
    public static final int chat_default = 2131296560;
    public static final int chat_message_selected = 2131296561;
    public static final int chat_no_connection_banner = 2131296562;
    public static final int chatsEmptyState = 2131296563;
    public static final int chatsRecyclerView = 2131296564;
    public static final int checkbox = 2131296565;
    public static final int checked = 2131296566;
    public static final int cheerHolder = 2131296567;
    public static final int cheerImage = 2131296568;
    public static final int cheermoteComposerGetMoreButton = 2131296569;
    public static final int cheermoteComposerNumberOfPixelsTextView = 2131296570;
    public static final int cheermoteComposerPixelsTextView = 2131296571;
    public static final int cheermoteComposerSeeEarningsButton = 2131296572;
    public static final int cheermoteHostOldPrice = 2131296573;
    public static final int cheermoteHostPrice = 2131296574;
    public static final int cheermoteHostPriceViewGroup = 2131296575;
    public static final int cheermoteImageView = 2131296576;
    public static final int cheermoteOldPriceLine = 2131296577;
    public static final int cheermoteProgressBar = 2131296578;
    public static final int cheermoteUserPrice = 2131296579;
    public static final int cheermotesComposerLayout = 2131296580;
    public static final int cheermotesRecyclerView = 2131296581;
    public static final int chip = 2131296582;
    public static final int chip_group = 2131296583;
    public static final int chronometer = 2131296584;
    public static final int circle = 2131296585;
    public static final int circleImageContainerView = 2131296586;
    public static final int circle_square = 2131296587;
    public static final int circular = 2131296588;
    public static final int clear_text = 2131296589;
    public static final int clip_horizontal = 2131296590;
    public static final int clip_vertical = 2131296591;
    public static final int closeImageView = 2131296592;
    public static final int closePlayer = 2131296593;
    public static final int closeScreenButton = 2131296594;
    public static final int collapseActionView = 2131296595;
    public static final int collapse_button = 2131296596;
    public static final int complexConstraintLayout = 2131296597;
    public static final int complex_message_bubble = 2131296598;
    public static final int complex_message_bubble_wrapper = 2131296599;
    public static final int confirmSelectSportsBookButton = 2131296600;
    public static final int confirm_button = 2131296601;
    public static final int confirmation_code = 2131296602;
    public static final int confirmation_code_layout = 2131296603;
    public static final int container = 2131296604;
    public static final int content = 2131296605;
    public static final int contentPanel = 2131296606;
    public static final int contestLoadingSpinner = 2131296607;
    public static final int conversationIcon = 2131296608;
    public static final int conversation_title = 2131296609;
    public static final int coordinator = 2131296610;
    public static final int copy_message = 2131296611;
    public static final int correctAnswerEditText = 2131296612;
    public static final int correctAnswerTextView = 2131296613;
    public static final int country_list = 2131296614;
    public static final int createChannelAnnouncementDescriptionTextView = 2131296615;
    public static final int createChannelAnnouncementTextView = 2131296616;
    public static final int createChannelAnnouncementView = 2131296617;
    public static final int createChannelAnnouncementsRadioButton = 2131296618;
    public static final int createChannelButton = 2131296619;
    public static final int createChannelFirstMessageDescriptionTextView = 2131296620;
    public static final int createChannelFirstMessageEditText = 2131296621;
    public static final int createChannelFirstMessageTextView = 2131296622;
    public static final int createChannelFirstMessageViewGroup = 2131296623;
    public static final int createChannelGeneralDiscussionDescriptionTextView = 2131296624;
    public static final int createChannelGeneralDiscussionRadioButton = 2131296625;
    public static final int createChannelGeneralDiscussionTextView = 2131296626;
    public static final int createChannelGeneralDiscussionView = 2131296627;
    public static final int createChannelLiveDescriptionTextView = 2131296628;
    public static final int createChannelLiveRadioButton = 2131296629;
    public static final int createChannelLiveTextView = 2131296630;
    public static final int createChannelLiveView = 2131296631;
    public static final int createChannelNameTextView = 2131296632;
    public static final int createChannelSelectTopicTypeTextView = 2131296633;
    public static final int createGroupButton = 2131296634;
    public static final int createGroupCameraIndicatorImageView = 2131296635;
    public static final int createGroupIconImageView = 2131296636;
    public static final int createGroupJoinCodeTextView = 2131296637;
    public static final int createGroupNameCharactersTextView = 2131296638;
    public static final int createGroupNameEditText = 2131296639;
    public static final int createGroupNameErrorTextView = 2131296640;
    public static final int createGroupNameTextView = 2131296641;
    public static final int createGroupPhotoTextView = 2131296642;
    public static final int createGroupPrivateSwitch = 2131296643;
    public static final int createGroupPrivateSwitchView = 2131296644;
    public static final int createGroupView = 2131296645;
    public static final int createGroupWelcomeMessageCharactersTextView = 2131296646;
    public static final int createGroupWelcomeMessageEditText = 2131296647;
    public static final int createGroupWelcomeMessageTextView = 2131296648;
    public static final int createNewsButton = 2131296649;
    public static final int createNewsLayout = 2131296650;
    public static final int createOrJoinGroupButton = 2131296651;
    public static final int createPollPreviewView = 2131296652;
    public static final int createPollQuestionButton = 2131296653;
    public static final int createPollQuestionView = 2131296654;
    public static final int createQuizQuestionButton = 2131296655;
    public static final int createQuizQuestionView = 2131296656;
    public static final int cropImageAcceptButton = 2131296657;
    public static final int cropImageButtonsBarrier = 2131296658;
    public static final int cropImageCancelButton = 2131296659;
    public static final int cropImageLayout = 2131296660;
    public static final int cropImageRotateLeftButton = 2131296661;
    public static final int cropImageRotateRightButton = 2131296662;
    public static final int cropImageView = 2131296663;
    public static final int cross_device_linking_body = 2131296664;
    public static final int crownsImageView = 2131296665;
    public static final int custom = 2131296666;
    public static final int customPanel = 2131296667;
    public static final int cut = 2131296668;
    public static final int dark = 2131296669;
    public static final int dataBinding = 2131296670;
    public static final int dataSourcesRecyclerView = 2131296671;
    public static final int date_picker_actions = 2131296672;
    public static final int decor_content_parent = 2131296673;
    public static final int defaultDescriptionViews = 2131296674;
    public static final int default_activity_button = 2131296675;
    public static final int defensiveHeaderTitle = 2131296676;
    public static final int defensivePlayerTitle = 2131296677;
    public static final int delete = 2131296678;
    public static final int deletePollOptionImageView = 2131296679;
    public static final int deletePollQuestionImageView = 2131296680;
    public static final int delete_message = 2131296681;
    public static final int design_bottom_sheet = 2131296682;
    public static final int design_menu_item_action_area = 2131296683;
    public static final int design_menu_item_action_area_stub = 2131296684;
    public static final int design_menu_item_text = 2131296685;
    public static final int design_navigation_view = 2131296686;
    public static final int dialogRAFBottomView = 2131296687;
    public static final int dialogRAFCloseImageView = 2131296688;
    public static final int dialogRAFContentView = 2131296689;
    public static final int dialogRAFDescription = 2131296690;
    public static final int dialogRAFGetPixels = 2131296691;
    public static final int dialogRAFGiftImageView = 2131296692;
    public static final int dialogRAFGoatImageView = 2131296693;
    public static final int dialogRAFIconsImageView = 2131296694;
    public static final int dialogRAFShareLinkButton = 2131296695;
    public static final int dialogRAFTopView = 2131296696;
    public static final int dialogRAFView = 2131296697;
    public static final int dialog_button = 2131296698;
    public static final int dimensions = 2131296699;
    public static final int direct = 2131296700;
    public static final int disableHome = 2131296701;
    public static final int discoveryButtonsAndTitleGroup = 2131296702;
    public static final int discussionsHeaderSecondaryTitle = 2131296703;
    public static final int discussionsHeaderTitle = 2131296704;
    public static final int divider = 2131296705;
    /**
     * dividerLine1 to dividerLine5 are contiguous, 2131296706 to 2131296710, so line N is
     * 2131296706 + (N - 1).
     */
    public static final int dividerLine1 = 2131296706;
    public static final int dividerLine2 = 2131296707;
    public static final int dividerLine3 = 2131296708;
    public static final int dividerLine4 = 2131296709;
    public static final int dividerLine5 = 2131296710;
    public static final int divisionName = 2131296711;
    public static final int divisionTopDivider = 2131296712;
    public static final int doneTeamSubscriptionsButton = 2131296713;
    public static final int dotMiddle = 2131296714;
    public static final int down = 2131296715;
    public static final int download = 2131296716;
    public static final int dropdown_menu = 2131296717;
    public static final int dynamic = 2131296718;
    public static final int earningsCashOutButton = 2131296719;
    public static final int earningsCashOutDescriptionTextView = 2131296720;
    public static final int earningsContent1TextView = 2131296721;
    public static final int earningsContent2TextView = 2131296722;
    public static final int earningsDollarsTextView = 2131296723;
    public static final int earningsGoatImageView = 2131296724;
    /**
     * earningsNext1ImageView to earningsNext4ImageView run 2131296725 to 2131296728 with a stride
     * of 1.
     */
    public static final int earningsNext1ImageView = 2131296725;
    public static final int earningsNext2ImageView = 2131296726;
    public static final int earningsNext3ImageView = 2131296727;
    public static final int earningsNext4ImageView = 2131296728;
    /**
     * The earningsOption constants interleave. OptionNTextView is 2131296729 + 2(N - 1) and
     * OptionNView is 2131296730 + 2(N - 1). For N = 3 that gives 2131296733 and 2131296734, which
     * matches the two option-3 lines below.
     */
    public static final int earningsOption1TextView = 2131296729;
    public static final int earningsOption1View = 2131296730;
    public static final int earningsOption2TextView = 2131296731;
    public static final int earningsOption2View = 2131296732;
    public static final int earningsOption3TextView = 2131296733;
    public static final int earningsOption3View = 2131296734;
    public static final int earningsOption4TextView = 2131296735;
    public static final int earningsOption4View = 2131296736;
    public static final int earningsPixelsDescriptionTextView = 2131296737;
    public static final int earningsPixelsTextView = 2131296738;
    public static final int earningsTermAndConditionsTextView = 2131296739;
    public static final int earningsTitleTextView = 2131296740;
    public static final int edit = 2131296741;
    public static final int editFlickPickChevron = 2131296742;
    public static final int editGlobalContestReferralImage = 2131296743;
    public static final int editGlobalPicksReferralButton = 2131296744;
    public static final int editGlobalPredictionAnswerBackground = 2131296745;
    public static final int editGlobalPredictionQuestion = 2131296746;
    public static final int editGlobalPredictionsAnswer = 2131296747;
    public static final int editGlobalPredictionsEditButton = 2131296748;
    public static final int editGlobalPredictionsPts = 2131296749;
    public static final int editGlobalPredictionsPtsField = 2131296750;
    public static final int editGlobalQuestionsListRecycler = 2131296751;
    public static final int editGlobalQuestionsSlideRecycler = 2131296752;
    public static final int editPredictionsToolbar = 2131296753;
    public static final int editQuestionsGameInfoTeamLogoLeft = 2131296754;
    public static final int editQuestionsGameInfoTeamLogoRight = 2131296755;
    public static final int editQuestionsGameInfoTitle = 2131296756;
    public static final int editQuestionsGameStartLabel = 2131296757;
    public static final int edit_phone_number = 2131296758;
    public static final int edit_query = 2131296759;
    public static final int email = 2131296760;
    public static final int email_button = 2131296761;
    public static final int email_footer_tos_and_pp_text = 2131296762;
    public static final int email_layout = 2131296763;
    public static final int email_top_layout = 2131296764;
    public static final int email_tos_and_pp_text = 2131296765;
    public static final int emptyContentText = 2131296766;
    public static final int emptyDMText = 2131296767;
    public static final int emptyFrame = 2131296768;
    public static final int emptyLeaderboardTextView = 2131296769;
    public static final int emptyLeaderboardTrophyImageView = 2131296770;
    public static final int emptyManageNotificationsDescriptionTextView = 2131296771;
    public static final int emptyManageNotificationsImageView = 2131296772;
    public static final int emptyManageNotificationsTitleTextView = 2131296773;
    public static final int emptyMemberSearchTextView = 2131296774;
    public static final int emptyPredictionsLeaderboardView = 2131296775;
    public static final int emptySearchTextView = 2131296776;
    public static final int emptyStateButton = 2131296777;
    public static final int emptyStateGroup = 2131296778;
    public static final int emptyStateImage = 2131296779;
    public static final int emptyStateSubscriptionsButton = 2131296780;
    public static final int emptyStateText = 2131296781;
    public static final int emptyStatsGroupView = 2131296782;
    public static final int emptyStatsImageView = 2131296783;
    public static final int emptyStatsTextView = 2131296784;
    /**
     * end (2131296785), endMarginGuideline (2131296786), end_padder (2131296787) and
     * endstateAwayImage (2131296788) follow character-code order: end of name, then capital M,
     * then underscore, then lowercase s.
     */
    public static final int end = 2131296785;
    public static final int endMarginGuideline = 2131296786;
    public static final int end_padder = 2131296787;
    public static final int endstateAwayImage = 2131296788;
    public static final int endstateCardView = 2131296789;
    public static final int endstateGroupIconBackgroundView = 2131296790;
    public static final int endstateGroupImage = 2131296791;
    public static final int endstateHeaderImage = 2131296792;
    public static final int endstateHomeImage = 2131296793;
    public static final int endstateLeftArrow = 2131296794;
    public static final int endstateOwnAvatar = 2131296795;
    public static final int endstatePayloadSubtitle = 2131296796;
    public static final int endstatePayloadTitle = 2131296797;
    public static final int endstateResultGroup = 2131296798;
    public static final int endstateResultInclude = 2131296799;
    public static final int endstateResultMaximum = 2131296800;
    public static final int endstateResultScore = 2131296801;
    public static final int endstateScoreBackground = 2131296802;
    public static final int endstateShareInstragramButton = 2131296803;
    public static final int endstateShareSnapchatButton = 2131296804;
    public static final int endstateTitle = 2131296805;
    public static final int enterAlways = 2131296806;
    public static final int enterAlwaysCollapsed = 2131296807;
    public static final int enterJoinCodeEditText = 2131296808;
    public static final int episodeArtworkCardView = 2131296809;
    public static final int episodeArtworkImageView = 2131296810;
    public static final int episodeDateAndDurationTextView = 2131296811;
    public static final int episodeDateTextView = 2131296812;
    public static final int episodeDescriptionTextView = 2131296813;
    public static final int episodeDownloadImageView = 2131296814;
    public static final int episodeDownloadingImagesBarrier = 2131296815;
    public static final int episodeDownloadingSpinnerImageView = 2131296816;
    public static final int episodePlayImageView = 2131296817;
    public static final int episodePreviewRowContainer = 2131296818;
    public static final int episodeTitleTextView = 2131296819;
    public static final int erStat = 2131296820;
    public static final int eraStat = 2131296821;
    public static final int errorMessageTextView = 2131296822;
    public static final int etChannel = 2131296823;
    public static final int etChannelName = 2131296824;
    public static final int etGroup = 2131296825;
    public static final int etMessage = 2131296826;
    public static final int etUserBio = 2131296827;
    public static final int etUserName = 2131296828;
    public static final int exitUntilCollapsed = 2131296829;
    public static final int exo_ad_overlay = 2131296830;
    public static final int exo_artwork = 2131296831;
    public static final int exo_buffering = 2131296832;
    public static final int exo_content_frame = 2131296833;
    public static final int exo_controller = 2131296834;
    public static final int exo_controller_placeholder = 2131296835;
    public static final int exo_duration = 2131296836;
    public static final int exo_error_message = 2131296837;
    public static final int exo_ffwd = 2131296838;
    public static final int exo_next = 2131296839;
    public static final int exo_overlay = 2131296840;
    public static final int exo_pause = 2131296841;
    public static final int exo_play = 2131296842;
    public static final int exo_position = 2131296843;
    public static final int exo_prev = 2131296844;
    public static final int exo_progress = 2131296845;
    public static final int exo_repeat_toggle = 2131296846;
    public static final int exo_rew = 2131296847;
    public static final int exo_shuffle = 2131296848;
    public static final int exo_shutter = 2131296849;
    public static final int exo_subtitles = 2131296850;
    public static final int exo_track_selection_view = 2131296851;
    public static final int exo_vr = 2131296852;
    public static final int expand_activities_button = 2131296853;
    public static final int expandedPinnedMessageViewAvatarAndMessageDivider = 2131296854;
    public static final int expandedPinnedMessageViewComponentImageView = 2131296855;
    public static final int expandedPinnedMessageViewContractIcon = 2131296856;
    public static final int expandedPinnedMessageViewDescriptionTextView = 2131296857;
    public static final int expandedPinnedMessageViewLayout = 2131296858;
    public static final int expandedPinnedMessageViewLinkHeadingTextView = 2131296859;
    public static final int expandedPinnedMessageViewLinkSubheadingTextView = 2131296860;
    public static final int expandedPinnedMessageViewNameTextView = 2131296861;
    public static final int expandedPinnedMessageViewUnpinIcon = 2131296862;
    public static final int expanded_menu = 2131296863;
    public static final int fab_expand_menu_button = 2131296864;
    public static final int fab_label = 2131296865;
    public static final int fade = 2131296866;
    public static final int favouriteTeamExplainText = 2131296867;
    public static final int favouriteTeamTitleText = 2131296868;
    public static final int featureFlagName = 2131296869;
    public static final int featureFlagToggleBtn = 2131296870;
    public static final int featureFlagsLinearLayout = 2131296871;
    public static final int featureFlagsScrollView = 2131296872;
    public static final int feedBackFormContainer = 2131296873;
    public static final int feedbackCancelText = 2131296874;
    public static final int feedbackConfirmText = 2131296875;
    public static final int feedbackEditText = 2131296876;
    public static final int feedbackEmailEditText = 2131296877;
    public static final int feedbackFormBackground = 2131296878;
    public static final int feedbackHeadingText = 2131296879;
    public static final int feedbackInputBarrier = 2131296880;
    public static final int feedbackReportedUserAvatar = 2131296881;
    public static final int feedbackReportedUserGroup = 2131296882;
    public static final int feedbackReportedUserName = 2131296883;
    /**
     * fgKickingHeaderStat and fgKickingPlayerStat are consecutive (2131296884 and 2131296885),
     * then fgStat at 2131296886.
     */
    public static final int fgKickingHeaderStat = 2131296884;
    public static final int fgKickingPlayerStat = 2131296885;
    public static final int fgStat = 2131296886;
    public static final int file = 2131296887;
    public static final int fill = 2131296888;
    public static final int fill_horizontal = 2131296889;
    public static final int fill_vertical = 2131296890;
    public static final int filled = 2131296891;
    public static final int filter_chip = 2131296892;
    public static final int fit = 2131296893;
    public static final int fitToContents = 2131296894;
    public static final int fit_image = 2131296895;
    public static final int fixed = 2131296896;
    public static final int fixed_height = 2131296897;
    public static final int fixed_width = 2131296898;
    public static final int fixtureAwayTeamIcon = 2131296899;
    public static final int fixtureAwayTeamName = 2131296900;
    public static final int fixtureAwayTeamScore = 2131296901;
    public static final int fixtureDetailsContainer = 2131296902;
    public static final int fixtureGameStatus = 2131296903;
    public static final int fixtureHomeTeamIcon = 2131296904;
    public static final int fixtureHomeTeamName = 2131296905;
    public static final int fixtureHomeTeamScore = 2131296906;
    /**
     * The fixtureReferrals constants sort as words, not as numbers. BetNow 2131296907 and
     * Container 2131296908 are followed by One 2131296909, Three 2131296910 and Two 2131296911, so
     * Three comes before Two.
     */
    public static final int fixtureReferralsBetNow = 2131296907;
    public static final int fixtureReferralsContainer = 2131296908;
    public static final int fixtureReferralsOne = 2131296909;
    public static final int fixtureReferralsThree = 2131296910;
    public static final int fixtureReferralsTwo = 2131296911;
    public static final int flickDialogArrowButton = 2131296912;
    public static final int flickDialogButtonsContainerView = 2131296913;
    public static final int flickDialogCloseButton = 2131296914;
    public static final int flickDialogContainerView = 2131296915;
    public static final int flickDialogJoinButton = 2131296916;
    public static final int flickDialogMainButton = 2131296917;
    public static final int flickDialogMemberCrown = 2131296918;
    public static final int flickDialogOptionsButton = 2131296919;
    public static final int flickDialogScrollView = 2131296920;
    public static final int flickDialogScrollViewContent = 2131296921;
    public static final int flickDialogSecondButton = 2131296922;
    public static final int flickDialogSubtitleTextView = 2131296923;
    public static final int flickDialogTitleTextView = 2131296924;
    public static final int flickDialogView = 2131296925;
    public static final int flickPickHeaderText = 2131296926;
    public static final int flickPickMultiplierHeading = 2131296927;
    public static final int flickPickNameText = 2131296928;
    public static final int flickPickPositionText = 2131296929;
    public static final int flickPickStatusCodeText = 2131296930;
    public static final int flickPicksDoneButton = 2131296931;
    public static final int flickPicksExplainerText = 2131296932;
    public static final int flickPicksLayout = 2131296933;
    public static final int flickPicksRecyclerView = 2131296934;
    public static final int flickPicksSelectPlayerButton = 2131296935;
    public static final int flickPicksTutorialButton = 2131296936;
    public static final int flickPicksTutorialLayout = 2131296937;
    public static final int flick_picks = 2131296938;
    public static final int footerBorder = 2131296939;
    public static final int forever = 2131296940;
    public static final int formCentreGuideline = 2131296941;
    public static final int fragment_container = 2131296942;
    public static final int fragment_container_view = 2131296943;
    public static final int fragment_container_view_tag = 2131296944;
    public static final int fragment_phone = 2131296945;
    public static final int fragment_register_email = 2131296946;
    public static final int free = 2131296947;
    public static final int fullPlayerControlView = 2131296948;
    public static final int galleryViewPager = 2131296949;
    public static final int gameBackgroundView = 2131296950;
    public static final int gameEventBackgroundView = 2131296951;
    public static final int gameEventExpandedTextView = 2131296952;
    public static final int gameEventIcon = 2131296953;
    public static final int gameEventItem = 2131296954;
    public static final int gameEventScoreTextView = 2131296955;
    public static final int gameEventTextView = 2131296956;
    public static final int gameInfoEndBarrier = 2131296957;
    public static final int gameInfoLayout = 2131296958;
    public static final int gameInfoStartBarrier = 2131296959;
    public static final int gameInfoTabLayout = 2131296960;
    public static final int gameInfoViewPager = 2131296961;
    public static final int gcSportsbookSelectContainer = 2131296962;
    public static final int generalDiscussionViewGroup = 2131296963;
    public static final int ghost_view = 2131296964;
    public static final int ghost_view_holder = 2131296965;
    public static final int glide_custom_view_target_tag = 2131296966;
    public static final int globalContestBackground = 2131296967;
    public static final int globalContestBody = 2131296968;
    public static final int globalContestCTAField = 2131296969;
    public static final int globalContestCountdown = 2131296970;
    public static final int globalContestEndStateCardText = 2131296971;
    public static final int globalContestEndStateSubTitle = 2131296972;
    public static final int globalContestEndStateTitle = 2131296973;
    public static final int globalContestEndstateBanner = 2131296974;
    public static final int globalContestEndstatePrimaryCta = 2131296975;
    public static final int globalContestEndstateSecondaryCta = 2131296976;
    public static final int globalContestEndstateView = 2131296977;
    public static final int globalContestFiveAnswerCTA = 2131296978;
    public static final int globalContestFiveAnswerCellText = 2131296979;
    public static final int globalContestFiveAnswerOptionsContainer = 2131296980;
    public static final int globalContestFiveAnswerPointsField = 2131296981;
    public static final int globalContestFiveAnswerQuestionCounter = 2131296982;
    public static final int globalContestFiveAnswerTitle = 2131296983;
    public static final int globalContestFlickPickLogo = 2131296984;
    public static final int globalContestH2hBackgroundTopGuide = 2131296985;
    public static final int globalContestH2hFlickPickLogo = 2131296986;
    public static final int globalContestH2hGameState = 2131296987;
    public static final int globalContestH2hGameStateBackground = 2131296988;
    public static final int globalContestH2hGameStateLiveIndicator = 2131296989;
    public static final int globalContestH2hGameStateText = 2131296990;
    public static final int globalContestH2hHeaderBackground = 2131296991;
    public static final int globalContestH2hHeaderPrimaryTeamBackground = 2131296992;
    public static final int globalContestH2hHeaderPrimaryTeamLogo = 2131296993;
    public static final int globalContestH2hHeaderSecondaryTeamBackground = 2131296994;
    public static final int globalContestH2hHeaderSecondaryTeamLogo = 2131296995;
    public static final int globalContestH2hMatchScore = 2131296996;
    public static final int globalContestH2hScoreTopGuide = 2131296997;
    public static final int globalContestH2hStatsBackground = 2131296998;
    public static final int globalContestH2hStatsImage = 2131296999;
    /**
     * The sequence crosses from 2131296999 to 2131297000 at this point with no gap.
     */
    public static final int globalContestH2hStatsText = 2131297000;
    public static final int globalContestHeader = 2131297001;
    public static final int globalContestHeaderBackgound = 2131297002;
    public static final int globalContestHeaderJackpotField = 2131297003;
    public static final int globalContestHeaderJackpotLabel = 2131297004;
    public static final int globalContestHeaderLeftTeamLogo = 2131297005;
    public static final int globalContestHeaderLeftTeamLogoBackground = 2131297006;
    public static final int globalContestHeaderRightTeamLogo = 2131297007;
    public static final int globalContestHeaderRightTeamLogoBackground = 2131297008;
    public static final int globalContestHeaderTopScoreField = 2131297009;
    public static final int globalContestHeaderTopScoreLabel = 2131297010;
    public static final int globalContestIntroBack = 2131297011;
    public static final int globalContestJackpotValue = 2131297012;
    public static final int globalContestLogo = 2131297013;
    public static final int globalContestNotEnteredHeaderImage = 2131297014;
    public static final int globalContestNotEnteredPrimaryCta = 2131297015;
    public static final int globalContestNotEnteredSecondaryCta = 2131297016;
    public static final int globalContestNotEnteredSubtitle = 2131297017;
    public static final int globalContestNotEnteredTitle = 2131297018;
    public static final int globalContestPager = 2131297019;
    public static final int globalContestParticipatedCount = 2131297020;
    public static final int globalContestReferralEndStateBetAmount = 2131297021;
    public static final int globalContestReferralEndStateCardBackgroundCenter = 2131297022;
    public static final int globalContestReferralEndStateCardTop = 2131297023;
    public static final int globalContestReferralEndStateCardTopAnswer = 2131297024;
    public static final int globalContestReferralEndStateCardTopQuestion = 2131297025;
    public static final int globalContestReferralEndStateReturnAmount = 2131297026;
    public static final int globalContestReferralEndStateReturnOdds = 2131297027;
    public static final int globalContestReferralEndStateReturnTitle = 2131297028;
    public static final int globalContestReferralEndStateSubTitle = 2131297029;
    public static final int globalContestReferralEndStateTitle = 2131297030;
    public static final int globalContestReferralEndstatePrimaryCta = 2131297031;
    public static final int globalContestReferralEndstateSecondaryCta = 2131297032;
    public static final int globalContestResolvedPickAnswerPointsField = 2131297033;
    public static final int globalContestResolvedPickCorrectAnswerField = 2131297034;
    public static final int globalContestResolvedPickCorrectAnswerLabel = 2131297035;
    public static final int globalContestResolvedPickCorrectnessBackground = 2131297036;
    public static final int globalContestResolvedPickIcon = 2131297037;
    public static final int globalContestResolvedPickQuestion = 2131297038;
    public static final int globalContestResolvedPickUserAnswer = 2131297039;
    public static final int globalContestSportsbookSelectContainer = 2131297040;
    public static final int globalContestStateLabel = 2131297041;
    /**
     * globalContestTeamOne and TeamTwo each have three constants, so the Two version of a field is
     * the One version plus 3. For example TeamOneLogo 2131297043 + 3 = TeamTwoLogo 2131297046.
     */
    public static final int globalContestTeamOneBackground = 2131297042;
    public static final int globalContestTeamOneLogo = 2131297043;
    public static final int globalContestTeamOneShortCode = 2131297044;
    public static final int globalContestTeamTwoBackground = 2131297045;
    public static final int globalContestTeamTwoLogo = 2131297046;
    public static final int globalContestTeamTwoShortCode = 2131297047;
    public static final int globalContestTileCenterGuide = 2131297048;
    public static final int globalContestYourPicksEditButton = 2131297049;
    public static final int globalContestYourPicksEditSlideRecycler = 2131297050;
    public static final int globalContestYourPicksHeader = 2131297051;
    public static final int globalContestYourPicksPrimaryCTA = 2131297052;
    public static final int globalContestYourPicksQuestion = 2131297053;
    public static final int globalContestYourPicksQuestionsRecycler = 2131297054;
    public static final int globalContestYourPicksReferralBanner = 2131297055;
    public static final int globalContestYourPicksSecondaryCTA = 2131297056;
    public static final int globalContestYourPicksTotalPointsField = 2131297057;
    public static final int globalFlickPicksBlueSection = 2131297058;
    public static final int globalFlickPicksButton = 2131297059;
    public static final int globalFlickPicksCardView = 2131297060;
    public static final int globalFlickPicksEndstateView = 2131297061;
    public static final int globalFlickPicksHeaderImage = 2131297062;
    public static final int globalFlickPicksLeftArrow = 2131297063;
    public static final int globalFlickPicksPayloadTitle = 2131297064;
    public static final int globalFlickPicksResultsInclude = 2131297065;
    public static final int globalFlickPicksTitle = 2131297066;
    public static final int globalPredictionsIntroChallengerAvatar = 2131297067;
    public static final int globalPredictionsIntroChallengerCantEnter = 2131297068;
    public static final int globalPredictionsIntroChallengerCantEnterInfoFour = 2131297069;
    public static final int globalPredictionsIntroChallengerCantEnterInfoThree = 2131297070;
    public static final int globalPredictionsIntroChallengerGroup = 2131297071;
    public static final int globalPredictionsIntroChallengerInfoFour = 2131297072;
    public static final int globalPredictionsIntroChallengerInfoOne = 2131297073;
    public static final int globalPredictionsIntroChallengerInfoThree = 2131297074;
    public static final int globalPredictionsIntroChallengerInfoTwo = 2131297075;
    public static final int globalPredictionsIntroChallengerName = 2131297076;
    public static final int globalPredictionsIntroFirstPrizeAmount = 2131297077;
    public static final int globalPredictionsIntroFirstPrizeInfo = 2131297078;
    public static final int globalPredictionsIntroHeaderImage = 2131297079;
    public static final int globalPredictionsIntroJackpotAmount = 2131297080;
    public static final int globalPredictionsIntroJackpotInfo = 2131297081;
    public static final int globalPredictionsIntroMatchTime = 2131297082;
    public static final int globalPredictionsIntroNoChallengerGroup = 2131297083;
    public static final int globalPredictionsIntroPrimaryTeamBackground = 2131297084;
    public static final int globalPredictionsIntroPrimaryTeamImage = 2131297085;
    public static final int globalPredictionsIntroSecondaryTeamBackground = 2131297086;
    public static final int globalPredictionsIntroSecondaryTeamImage = 2131297087;
    public static final int globalPredictionsIntroSubtext = 2131297088;
    public static final int globalPredictionsIntroTermsButton = 2131297089;
    public static final int globalPredictionsIntroTitle = 2131297090;
    public static final int globalPredictionsIntroView = 2131297091;
    public static final int globalPredictionsQuestionPoints = 2131297092;
    public static final int globalPredictionsQuestionText = 2131297093;
    public static final int globalPredictionsStartButton = 2131297094;
    public static final int globalReferralCardView = 2131297095;
    public static final int globalReferralEndstateAnswerField = 2131297096;
    public static final int globalReferralEndstateAnswerLabel = 2131297097;
    public static final int globalReferralEndstateBetBackground = 2131297098;
    public static final int globalReferralEndstateBetSizeLabel = 2131297099;
    public static final int globalReferralEndstateBottom = 2131297100;
    public static final int globalReferralEndstateButton = 2131297101;
    public static final int globalReferralEndstateOddsField = 2131297102;
    public static final int globalReferralEndstateOddsLabel = 2131297103;
    public static final int globalReferralEndstatePossibleWinningsField = 2131297104;
    public static final int globalReferralEndstatePossibleWinningsLabel = 2131297105;
    public static final int globalReferralEndstateQuestionField = 2131297106;
    public static final int globalReferralEndstateQuestionLabel = 2131297107;
    public static final int globalReferralEndstateTeamLogoLeft = 2131297108;
    public static final int globalReferralEndstateTeamLogoRight = 2131297109;
    public static final int globalReferralLeftArrow = 2131297110;
    public static final int globalcontestYourPicksUserAnswer = 2131297111;
    public static final int globalreferralEndstateQuestionBarrier = 2131297112;
    public static final int gone = 2131297113;
    public static final int groupAdminButtonsBottomRow = 2131297114;
    public static final int groupAdminButtonsScrollView = 2131297115;
    public static final int groupHeaderGroupIcon = 2131297116;
    public static final int groupHeaderHorizontalMembersAvatars = 2131297117;
    public static final int groupHeaderInviteButton = 2131297118;
    public static final int groupHeaderMemberCountTextView = 2131297119;
    public static final int groupHeaderNameTextView = 2131297120;
    public static final int groupIconBarrier = 2131297121;
    public static final int groupIconImageView = 2131297122;
    public static final int groupIconOrLetterView = 2131297123;
    public static final int groupImage = 2131297124;
    public static final int groupImageOrLetterImageView = 2131297125;
    public static final int groupLetterTextView = 2131297126;
    public static final int groupMembersToolbar = 2131297127;
    public static final int groupNotificationsView = 2131297128;
    public static final int groupRolesAdminIconImageView = 2131297129;
    public static final int groupRolesAdminTitleTextView = 2131297130;
    public static final int groupRolesDescriptionTextView = 2131297131;
    public static final int groupRolesListDivider1 = 2131297132;
    public static final int groupRolesMemberIconImageView = 2131297133;
    public static final int groupRolesModeratorIconImageView = 2131297134;
    public static final int groupRolesModeratorTitleTextView = 2131297135;
    public static final int groupRolesView = 2131297136;
    public static final int group_chats = 2131297137;
    public static final int group_divider = 2131297138;
    public static final int group_home = 2131297139;
    public static final int group_matches = 2131297140;
    public static final int group_scores = 2131297141;
    public static final int groups = 2131297142;
    public static final int h2hCentreV = 2131297143;
    public static final int h2hChallengeBackground = 2131297144;
    public static final int h2hChallengeCentreDivider = 2131297145;
    public static final int h2hChallengeCentreGuideline = 2131297146;
    /**
     * The h2hChallengeFriend and h2hChallengeUser groups have different members, so the gaps
     * between counterparts vary. FriendAvatar 2131297147 to UserAvatar 2131297155 is 8, but
     * FriendName 2131297150 to UserName 2131297160 is 10.
     */
    public static final int h2hChallengeFriendAvatar = 2131297147;
    public static final int h2hChallengeFriendClickReceiver = 2131297148;
    public static final int h2hChallengeFriendCta = 2131297149;
    public static final int h2hChallengeFriendName = 2131297150;
    public static final int h2hChallengeFriendScoreBackground = 2131297151;
    public static final int h2hChallengeFriendScoreCrown = 2131297152;
    public static final int h2hChallengeFriendScoreText = 2131297153;
    public static final int h2hChallengeGameStatus = 2131297154;
    public static final int h2hChallengeUserAvatar = 2131297155;
    public static final int h2hChallengeUserClickReceiver = 2131297156;
    public static final int h2hChallengeUserCta = 2131297157;
    public static final int h2hChallengeUserCtaImage = 2131297158;
    public static final int h2hChallengeUserCtaText = 2131297159;
    public static final int h2hChallengeUserName = 2131297160;
    public static final int h2hChallengeUserScoreBackground = 2131297161;
    public static final int h2hChallengeUserScoreCrown = 2131297162;
    public static final int h2hChallengeUserScoreText = 2131297163;
    public static final int h2hChallengesClose = 2131297164;
    public static final int h2hChallengesCountdownDividerOne = 2131297165;
    public static final int h2hChallengesCountdownDividerTwo = 2131297166;
    public static final int h2hChallengesCta = 2131297167;
    public static final int h2hChallengesCtaBackground = 2131297168;
    /**
     * Each countdown unit has a Counter followed by its Label at the next value. DaysCounter is
     * 2131297169 and DaysLabel 2131297170, and the Hours and Minutes pairs follow the same pattern
     * with other names sorted between them.
     */
    public static final int h2hChallengesDaysCounter = 2131297169;
    public static final int h2hChallengesDaysLabel = 2131297170;
    public static final int h2hChallengesEndGuideline = 2131297171;
    public static final int h2hChallengesGameEvents = 2131297172;
    public static final int h2hChallengesHeader = 2131297173;
    public static final int h2hChallengesHoursCounter = 2131297174;
    public static final int h2hChallengesHoursLabel = 2131297175;
    public static final int h2hChallengesLiveGameLayoutGroup = 2131297176;
    public static final int h2hChallengesMinutesCounter = 2131297177;
    public static final int h2hChallengesMinutesLabel = 2131297178;
    public static final int h2hChallengesPostGameLayoutGroup = 2131297179;
    public static final int h2hChallengesPreGameLayoutGroup = 2131297180;
    public static final int h2hChallengesRecycler = 2131297181;
    public static final int h2hChallengesStartGuideline = 2131297182;
    public static final int h2hEmptyChallengeCentreDivider = 2131297183;
    public static final int h2hEmptyChallengeFriendBackground = 2131297184;
    public static final int h2hEmptyChallengeFriendCta = 2131297185;
    public static final int h2hEmptyChallengeFriendCtaImage = 2131297186;
    public static final int h2hEmptyChallengeFriendCtaText = 2131297187;
    public static final int h2hEmptyChallengeGameStatus = 2131297188;
    public static final int h2hEmptyChallengeUserAvatar = 2131297189;
    public static final int h2hEmptyChallengeUserBackground = 2131297190;
    public static final int h2hEmptyChallengeUserCta = 2131297191;
    public static final int h2hEmptyChallengeUserName = 2131297192;
    public static final int h2hEmptyChallengeV = 2131297193;
    public static final int h2hFriendAvatar = 2131297194;
    public static final int h2hFriendAvatarPlaceholder = 2131297195;
    public static final int h2hFriendCrown = 2131297196;
    public static final int h2hFriendCtaImage = 2131297197;
    public static final int h2hFriendCtaText = 2131297198;
    public static final int h2hFriendScore = 2131297199;
    public static final int h2hFriendsPicksText = 2131297200;
    public static final int h2hInvitationCountdown = 2131297201;
    public static final int h2hLiveGameInfoIcon = 2131297202;
    public static final int h2hLiveGameInfoLabel = 2131297203;
    public static final int h2hPicksCentreV = 2131297204;
    public static final int h2hPicksCorrectAnswerSectionLeft = 2131297205;
    public static final int h2hPicksCorrectAnswerSectionRight = 2131297206;
    public static final int h2hPicksCorrectAnswerTextLeft = 2131297207;
    public static final int h2hPicksCorrectAnswerTextRight = 2131297208;
    public static final int h2hPicksFriendAnswer = 2131297209;
    public static final int h2hPicksFriendBackground = 2131297210;
    public static final int h2hPicksFriendQuestion = 2131297211;
    public static final int h2hPicksGameEvents = 2131297212;
    public static final int h2hPicksYourAnswer = 2131297213;
    public static final int h2hPicksYourBackground = 2131297214;
    public static final int h2hPicksYourQuestion = 2131297215;
    public static final int h2hRecyclerTopBarrier = 2131297216;
    public static final int h2hResultCheer = 2131297217;
    public static final int h2hViewLeaderboardButton = 2131297218;
    public static final int h2hYourAvatar = 2131297219;
    public static final int h2hYourCrown = 2131297220;
    public static final int h2hYourPicksBack = 2131297221;
    public static final int h2hYourPicksEndGuideline = 2131297222;
    public static final int h2hYourPicksHeader = 2131297223;
    public static final int h2hYourPicksQuestionsRecycler = 2131297224;
    public static final int h2hYourPicksStartGuideline = 2131297225;
    public static final int h2hYourPicksText = 2131297226;
    public static final int h2hYourScore = 2131297227;
    /**
     * hStat (2131297228) comes after every h2h name because the digit 2 sorts before the capital
     * S.
     */
    public static final int hStat = 2131297228;
    public static final int head2HeadLabel = 2131297229;
    public static final int header = 2131297230;
    public static final int headerBackButton = 2131297231;
    public static final int headerBorder = 2131297232;
    public static final int headerLinearLayout = 2131297233;
    public static final int headerSectionBottom = 2131297234;
    public static final int headerTextView = 2131297235;
    public static final int headerTitle = 2131297236;
    public static final int header_text = 2131297237;
    public static final int heading = 2131297238;
    public static final int hideable = 2131297239;
    public static final int hitsStat = 2131297240;
    public static final int home = 2131297241;
    public static final int homeAsUp = 2131297242;
    public static final int homeCoachLabel = 2131297243;
    public static final int homeCoachName = 2131297244;
    public static final int homeDMsImageView = 2131297245;
    public static final int homeFormation = 2131297246;
    public static final int homeFragmentsToolbar = 2131297247;
    public static final int homeItemsRecyclerView = 2131297248;
    public static final int homeLeaderboardMenuIcon = 2131297249;
    public static final int homeMenuImageView = 2131297250;
    public static final int homeNameText = 2131297251;
    public static final int homeNotificationsIcon = 2131297252;
    public static final int homePlayerName = 2131297253;
    public static final int homePlayerNumber = 2131297254;
    public static final int homePlayerSubstitutionIcon = 2131297255;
    public static final int homePlayerSubstitutionTime = 2131297256;
    public static final int homeScoreText = 2131297257;
    public static final int homeStatTextView = 2131297258;
    public static final int homeTeamBadgeImageView = 2131297259;
    public static final int homeTeamIcon = 2131297260;
    public static final int homeToolbarAppBar = 2131297261;
    public static final int horizontal = 2131297262;
    public static final int horizontalBarrier = 2131297263;
    public static final int hostMemberTextView = 2131297264;
    public static final int hostShareALinkView = 2131297265;
    public static final int hrStat = 2131297266;
    public static final int icon = 2131297267;
    public static final int icon_group = 2131297268;
    public static final int icon_only = 2131297269;
    public static final int ifRoom = 2131297270;
    public static final int image = 2131297271;
    public static final int imageView = 2131297272;
    public static final int image_content_root = 2131297273;
    public static final int image_root = 2131297274;
    public static final int image_view = 2131297275;
    public static final int info = 2131297276;
    public static final int infoButton = 2131297277;
    public static final int informationHostPixelsDescription = 2131297278;
    public static final int informationHostPixelsImageView = 2131297279;
    public static final int informationHostPixelsTitle = 2131297280;
    public static final int informationOverlayConstraintLayout = 2131297281;
    public static final int informationOverlayContainer = 2131297282;
    public static final int informationOverlayNextButton = 2131297283;
    /**
     * intPassingHeaderStat and intPassingPlayerStat are adjacent at 2131297284 and 2131297285.
     */
    public static final int intPassingHeaderStat = 2131297284;
    public static final int intPassingPlayerStat = 2131297285;
    public static final int invisible = 2131297286;
    public static final int invisible_frame = 2131297287;
    public static final int invitePeopleButton = 2131297288;
    public static final int invitePeopleDivider = 2131297289;
    public static final int invitePeopleRAFDescription1 = 2131297290;
    public static final int invitePeopleRAFDescription2 = 2131297291;
    public static final int invitePeopleRAFGetPixels = 2131297292;
    public static final int invitePeopleRAFGiftImageView = 2131297293;
    public static final int invitePeopleRAFGoatImageView = 2131297294;
    public static final int invitePeopleRAFIconsImageView = 2131297295;
    public static final int invitePeopleRAFJoinGroupLinkTextView = 2131297296;
    public static final int invitePeopleRAFShareLink = 2131297297;
    public static final int invitePeopleRAFShareLinkButton = 2131297298;
    public static final int invitePeopleRAFShareOnSocialMedia = 2131297299;
    public static final int inviteToGroupJoinGroupLinkShareButton = 2131297300;
    public static final int ipStat = 2131297301;
    public static final int italic = 2131297302;
    public static final int itemChannelCard = 2131297303;
    public static final int itemFlickPicksHolder = 2131297304;
    public static final int itemPollCard = 2131297305;
    public static final int itemQuizCard = 2131297306;
    public static final int itemSwitch = 2131297307;
    public static final int itemSwitchDescriptionTextView = 2131297308;
    public static final int itemSwitchTitleTextView = 2131297309;
    public static final int item_touch_helper_previous_elevation = 2131297310;
    public static final int itunesPodcastArtworkCardView = 2131297311;
    public static final int itunesPodcastArtworkImageView = 2131297312;
    public static final int itunesPodcastAuthorTextView = 2131297313;
    public static final int itunesPodcastNextImageView = 2131297314;
    public static final int itunesPodcastTitleTextView = 2131297315;
    public static final int ivAddPhoto = 2131297316;
    public static final int ivBottomAvatarIcon = 2131297317;
    public static final int ivEmptyChatState = 2131297318;
    public static final int ivGroupSelector = 2131297319;
    public static final int ivNotificationDot = 2131297320;
    public static final int ivShareImage = 2131297321;
    /**
     * ivShareInviteBlueTick1 to 3 are contiguous (2131297322 to 2131297324), and
     * ivShareThisCodeBlueTick1 and 2 continue straight on at 2131297325 and 2131297326.
     */
    public static final int ivShareInviteBlueTick1 = 2131297322;
    public static final int ivShareInviteBlueTick2 = 2131297323;
    public static final int ivShareInviteBlueTick3 = 2131297324;
    public static final int ivShareThisCodeBlueTick1 = 2131297325;
    public static final int ivShareThisCodeBlueTick2 = 2131297326;
    public static final int joinGroupBtn = 2131297327;
    public static final int joinGroupCodeCardView = 2131297328;
    public static final int joinGroupCodeTextView = 2131297329;
    public static final int joinGroupCodeTitleTextView = 2131297330;
    public static final int joinGroupLinkCardView = 2131297331;
    public static final int joinGroupLinkIconSpace = 2131297332;
    public static final int joinGroupLinkImage = 2131297333;
    public static final int joinGroupLinkImageAddPhotoIcon = 2131297334;
    public static final int joinGroupLinkLayout = 2131297335;
    public static final int joinGroupLinkTextView = 2131297336;
    public static final int joinGroupLinkTitleTextView = 2131297337;
    public static final int joinGroupTitleTextView = 2131297338;
    public static final int joinGroupUploadImageButton = 2131297339;
    public static final int joinGroupUploadImageDescription = 2131297340;
    public static final int joinGroupUploadImageGroup = 2131297341;
    public static final int joinGroupView = 2131297342;
    public static final int kickOffEventTextView = 2131297343;
    public static final int kickingHeaderTitle = 2131297344;
    public static final int kickingPlayerTitle = 2131297345;
    public static final int labeled = 2131297346;
    public static final int largeLabel = 2131297347;
    public static final int large_top_margin = 2131297348;
    public static final int lastGameEventView = 2131297349;
    public static final int last_message = 2131297350;
    public static final int layoutEditProfile = 2131297351;
    public static final int leaderBoardView = 2131297352;
    public static final int leaderboardLastButton = 2131297353;
    public static final int leaderboardMemberBackground = 2131297354;
    public static final int leaderboardThisButton = 2131297355;
    public static final int leaderboardTopButtons = 2131297356;
    public static final int leagueArrow = 2131297357;
    public static final int leagueHeaderStandingsLinkImage = 2131297358;
    public static final int leagueHeaderStandingsLinkText = 2131297359;
    public static final int leagueIcon = 2131297360;
    public static final int leagueLogo = 2131297361;
    public static final int leagueName = 2131297362;
    public static final int leagueStatus = 2131297363;
    public static final int left = 2131297364;
    public static final int leftArrow = 2131297365;
    public static final int leftGuideline = 2131297366;
    public static final int light = 2131297367;
    public static final int line1 = 2131297368;
    public static final int line3 = 2131297369;
    public static final int lineupsButton = 2131297370;
    public static final int link_description = 2131297371;
    public static final int link_favicon = 2131297372;
    public static final int link_image = 2131297373;
    public static final int link_publisher = 2131297374;
    public static final int link_title = 2131297375;
    public static final int linkedPicksScore = 2131297376;
    public static final int linkedPoll = 2131297377;
    public static final int linkedPollCompleteBarrier = 2131297378;
    public static final int linkedPollMaximumScore = 2131297379;
    public static final int linkedPollScore = 2131297380;
    public static final int linkedPollTickIcon = 2131297381;
    public static final int listLayout = 2131297382;
    public static final int listMode = 2131297383;
    public static final int listRecyclerView = 2131297384;
    public static final int list_item = 2131297385;
    public static final int list_progress = 2131297386;
    public static final int liveChatBanner = 2131297387;
    public static final int liveChatViewGroup = 2131297388;
    public static final int liveGameScoreTextView = 2131297389;
    public static final int loadChatsButton = 2131297390;
    public static final int logo = 2131297391;
    /**
     * The longKicking and longRushing header/player pairs occupy four consecutive values,
     * 2131297392 to 2131297395, ordered Kicking before Rushing.
     */
    public static final int longKickingHeaderStat = 2131297392;
    public static final int longKickingPlayerStat = 2131297393;
    public static final int longRushingHeaderStat = 2131297394;
    public static final int longRushingPlayerStat = 2131297395;
    public static final int lottie_layer_name = 2131297396;
    public static final int main_tos_and_pp = 2131297397;
    public static final int manageGroupButton = 2131297398;
    public static final int manageGroupIcon = 2131297399;
    public static final int manageGroupsRecyclerView = 2131297400;
    public static final int manageGroupsTextView = 2131297401;
    public static final int manageTeamIcon = 2131297402;
    public static final int manageTeamsGroupsIcon = 2131297403;
    public static final int manageTeamsRecyclerView = 2131297404;
    public static final int manageTeamsTextView = 2131297405;
    public static final int masked = 2131297406;
    public static final int matchStateCategoryTextView = 2131297407;
    public static final int matchStateTextView = 2131297408;
    public static final int matchesRecyclerView = 2131297409;
    public static final int maxAnswersTextView = 2131297410;
    public static final int maxOptionsTextView = 2131297411;
    public static final int maximumScore = 2131297412;
    /**
     * md_buttonDefaultNegative, Neutral and Positive are consecutive, 2131297413 to 2131297415, in
     * alphabetical order.
     */
    public static final int md_buttonDefaultNegative = 2131297413;
    public static final int md_buttonDefaultNeutral = 2131297414;
    public static final int md_buttonDefaultPositive = 2131297415;
    /**
     * The md_color channel triples are not evenly spaced. md_colorA is 2131297416 and md_colorB is
     * 2131297419, a stride of 3, but md_colorG is 2131297423, not 2131297422.
     * md_colorChooserCustomFrame takes 2131297422 because "Chooser" sorts between B and G.
     */
    public static final int md_colorA = 2131297416;
    public static final int md_colorALabel = 2131297417;
    public static final int md_colorAValue = 2131297418;
    public static final int md_colorB = 2131297419;
    public static final int md_colorBLabel = 2131297420;
    public static final int md_colorBValue = 2131297421;
    public static final int md_colorChooserCustomFrame = 2131297422;
    public static final int md_colorG = 2131297423;
    public static final int md_colorGLabel = 2131297424;
    public static final int md_colorGValue = 2131297425;
    /**
     * md_colorIndicator (2131297426) sits between the G and R triples for the same reason, so
     * md_colorR starts at 2131297427.
     */
    public static final int md_colorIndicator = 2131297426;
    public static final int md_colorR = 2131297427;
    public static final int md_colorRLabel = 2131297428;
    public static final int md_colorRValue = 2131297429;
    public static final int md_content = 2131297430;
    public static final int md_contentListViewFrame = 2131297431;
    public static final int md_contentRecyclerView = 2131297432;
    public static final int md_contentScrollView = 2131297433;
    public static final int md_control = 2131297434;
    public static final int md_customViewFrame = 2131297435;
    public static final int md_grid = 2131297436;
    public static final int md_hexInput = 2131297437;
    public static final int md_icon = 2131297438;
    public static final int md_label = 2131297439;
    public static final int md_minMax = 2131297440;
    public static final int md_promptCheckbox = 2131297441;
    public static final int md_root = 2131297442;
    public static final int md_title = 2131297443;
    public static final int md_titleFrame = 2131297444;
    public static final int media_actions = 2131297445;
    public static final int memberAvatarAndNameGroup = 2131297446;
    public static final int memberAvatarCustomView = 2131297447;
    public static final int memberAvatarImageView = 2131297448;
    public static final int memberConstraintGroup = 2131297449;
    public static final int memberHeaderTextView = 2131297450;
    public static final int memberIcon = 2131297451;
    public static final int memberName = 2131297452;
    public static final int memberNextImageView = 2131297453;
    public static final int memberNumberOfPointsTextView = 2131297454;
    public static final int memberPointsTextView = 2131297455;
    public static final int menuDrawerNotificationDot = 2131297456;
    public static final int message = 2131297457;
    public static final int message_body = 2131297458;
    public static final int message_title = 2131297459;
    public static final int microsoft_signin_button = 2131297460;
    public static final int middle = 2131297461;
    public static final int minStat = 2131297462;
    public static final int mini = 2131297463;
    public static final int miniProfileAvatarBackgroundView = 2131297464;
    public static final int miniProfileAvatarCrown = 2131297465;
    public static final int miniProfileAvatarImageView = 2131297466;
    public static final int miniProfileCloseImageView = 2131297467;
    public static final int miniProfileContainer = 2131297468;
    public static final int miniProfileContentScrollView = 2131297469;
    public static final int miniProfileContentTextView = 2131297470;
    public static final int miniProfileMainButton = 2131297471;
    public static final int miniProfileOptionsImageView = 2131297472;
    public static final int miniProfileSubtitleTextView = 2131297473;
    public static final int miniProfileTitleTextView = 2131297474;
    public static final int miniplayer = 2131297475;
    public static final int modal_content_root = 2131297476;
    public static final int modal_root = 2131297477;
    public static final int moderatorAndMemberDivider = 2131297478;
    public static final int moderatorConstraintGroup = 2131297479;
    public static final int moderatorNextImageView = 2131297480;
    public static final int moderatorToggleRadioButton = 2131297481;
    public static final int month_grid = 2131297482;
    public static final int month_navigation_bar = 2131297483;
    public static final int month_navigation_fragment_toggle = 2131297484;
    public static final int month_navigation_next = 2131297485;
    public static final int month_navigation_previous = 2131297486;
    public static final int month_title = 2131297487;
    public static final int more = 2131297488;
    public static final int mostRecentMessageTextView = 2131297489;
    public static final int mtrl_calendar_day_selector_frame = 2131297490;
    public static final int mtrl_calendar_days_of_week = 2131297491;
    public static final int mtrl_calendar_frame = 2131297492;
    public static final int mtrl_calendar_main_pane = 2131297493;
    public static final int mtrl_calendar_months = 2131297494;
    public static final int mtrl_calendar_selection_frame = 2131297495;
    public static final int mtrl_calendar_text_input_frame = 2131297496;
    public static final int mtrl_calendar_year_selector_frame = 2131297497;
    public static final int mtrl_card_checked_layer_id = 2131297498;
    public static final int mtrl_child_content_container = 2131297499;
    public static final int mtrl_internal_children_alpha_tag = 2131297500;
    public static final int mtrl_picker_fullscreen = 2131297501;
    public static final int mtrl_picker_header = 2131297502;
    public static final int mtrl_picker_header_selection_text = 2131297503;
    public static final int mtrl_picker_header_title_and_selection = 2131297504;
    public static final int mtrl_picker_header_toggle = 2131297505;
    public static final int mtrl_picker_text_input_date = 2131297506;
    public static final int mtrl_picker_text_input_range_end = 2131297507;
    public static final int mtrl_picker_text_input_range_start = 2131297508;
    public static final int mtrl_picker_title_text = 2131297509;
    /**
     * multiplierIndicator (2131297510) and multiply (2131297511) are adjacent because
     * "multiplierI" and "multiply" share the prefix "multipl" and 'i' sorts before 'y'.
     */
    public static final int multiplierIndicator = 2131297510;
    public static final int multiply = 2131297511;
    public static final int name = 2131297512;
    public static final int nameYourPollTextView = 2131297513;
    public static final int name_layout = 2131297514;
    public static final int navigation_header_container = 2131297515;
    public static final int never = 2131297516;
    public static final int newMemberTextView = 2131297517;
    public static final int newsButton = 2131297518;
    public static final int newsItemContainer = 2131297519;
    public static final int newsItemImage = 2131297520;
    public static final int newsLinkEditText = 2131297521;
    public static final int noScroll = 2131297522;
    public static final int none = 2131297523;
    public static final int normal = 2131297524;
    public static final int notEnteredPointsTextView = 2131297525;
    public static final int not_show = 2131297526;
    public static final int notificationSettingsDivider = 2131297527;
    public static final int notificationSettingsLinkArrowIcon = 2131297528;
    public static final int notificationSettingsLinkDescriptionTextView = 2131297529;
    public static final int notificationSettingsLinkGroup = 2131297530;
    public static final int notificationSettingsLinkTitleTextView = 2131297531;
    public static final int notification_background = 2131297532;
    public static final int notification_main_column = 2131297533;
    public static final int notification_main_column_container = 2131297534;
    public static final int notificationsBodyText = 2131297535;
    public static final int notificationsSwitch = 2131297536;
    public static final int notificationsTitleText = 2131297537;
    public static final int notificationsToggleSwitch = 2131297538;
    public static final int numberOfPollQuestionOptionsTextView = 2131297539;
    public static final int off = 2131297540;
    public static final int on = 2131297541;
    public static final int onAttachStateChangeListener = 2131297542;
    public static final int onDateChanged = 2131297543;
    public static final int one = 2131297544;
    public static final int optionsContainer = 2131297545;
    public static final int optionsPager = 2131297546;
    public static final int optionsTextView = 2131297547;
    public static final int otHeader = 2131297548;
    public static final int outline = 2131297549;
    public static final int packed = 2131297550;
    public static final int parallax = 2131297551;
    public static final int parent = 2131297552;
    public static final int parentPanel = 2131297553;
    public static final int parent_matrix = 2131297554;
    public static final int participantsRecyclerView = 2131297555;
    public static final int passingHeaderTitle = 2131297556;
    public static final int passingPlayerName = 2131297557;
    public static final int password = 2131297558;
    public static final int password_layout = 2131297559;
    public static final int password_toggle = 2131297560;
    /**
     * pctKickingHeaderStat and pctKickingPlayerStat take consecutive values, 2131297561 and
     * 2131297562.
     */
    public static final int pctKickingHeaderStat = 2131297561;
    public static final int pctKickingPlayerStat = 2131297562;
    public static final int peekHeight = 2131297563;
    public static final int percent = 2131297564;
    public static final int permissionsListAdminDescriptionTextView = 2131297565;
    public static final int permissionsListAdminTitleTextView = 2131297566;
    public static final int permissionsListEndDivider = 2131297567;
    public static final int permissionsListMemberDescriptionTextView = 2131297568;
    public static final int permissionsListMemberTitleTextView = 2131297569;
    public static final int permissionsListModeratorDescriptionTextView = 2131297570;
    public static final int permissionsListModeratorIconImageView = 2131297571;
    public static final int permissionsListModeratorTitleTextView = 2131297572;
    public static final int phone_button = 2131297573;
    public static final int phone_layout = 2131297574;
    public static final int phone_number = 2131297575;
    public static final int photoView = 2131297576;
    public static final int pickScoreMultiplierStripe = 2131297577;
    public static final int pickScoreNameText = 2131297578;
    public static final int pickScorePositionText = 2131297579;
    public static final int pickScoreTeamLogo = 2131297580;
    public static final int picksMultiplierIndicator = 2131297581;
    public static final int picksScoreHandicap = 2131297582;
    public static final int picksScoreHeaderText = 2131297583;
    public static final int picksScorePlayerDetailsBarrier = 2131297584;
    public static final int picksScorePlayerPoints = 2131297585;
    public static final int picksScorePlayerStatusText = 2131297586;
    public static final int picksScorePlayerTotal = 2131297587;
    public static final int picksScoreTotalPointsField = 2131297588;
    public static final int picksScoreTotalPtsLabel = 2131297589;
    public static final int pin = 2131297590;
    public static final int pin_message = 2131297591;
    public static final int pinnedMessageViewAvatarAndMessageDivider = 2131297592;
    public static final int pinnedMessageViewAvatarView = 2131297593;
    public static final int pinnedMessageViewComponentImageView = 2131297594;
    public static final int pinnedMessageViewDescriptionTextView = 2131297595;
    public static final int pinnedMessageViewExpandIcon = 2131297596;
    public static final int pinnedMessageViewIconBarrier = 2131297597;
    public static final int pinnedMessageViewLayout = 2131297598;
    public static final int pinnedMessageViewPinIcon = 2131297599;
    public static final int pinnedMessageViewTitleTextView = 2131297600;
    public static final int pinnedMessageViewUnpinIcon = 2131297601;
    public static final int pitcherAdditionalInfo = 2131297602;
    public static final int pitcherName = 2131297603;
    public static final int pitcherTeamLogo = 2131297604;
    public static final int pitchingHeaderLinearLayout = 2131297605;
    public static final int pitchingLabel = 2131297606;
    public static final int pixelProductBuyButton = 2131297607;
    public static final int pixelProductName = 2131297608;
    public static final int playPauseBarrier = 2131297609;
    public static final int playPauseLeftBarrier = 2131297610;
    public static final int playPauseRightBarrier = 2131297611;
    public static final int playPauseTopBarrier = 2131297612;
    public static final int playbackSpeedTextView = 2131297613;
    public static final int playerArtwork = 2131297614;
    public static final int playerBackgroundImageView = 2131297615;
    public static final int playerConstraintLayout = 2131297616;
    public static final int playerHandicapText = 2131297617;
    public static final int playerTeamLogo = 2131297618;
    public static final int playerTitle = 2131297619;
    public static final int podcasterTitleTextView = 2131297620;
    public static final int pollAnswerAvatar = 2131297621;
    public static final int pollAnswerPercentage = 2131297622;
    public static final int pollAnswerText = 2131297623;
    public static final int pollArrow = 2131297624;
    public static final int pollAvatarView = 2131297625;
    public static final int pollBackgroundImage = 2131297626;
    public static final int pollButton = 2131297627;
    public static final int pollCallToAction = 2131297628;
    public static final int pollCreatorAvatar = 2131297629;
    public static final int pollCreatorLabel = 2131297630;
    public static final int pollEndstateView = 2131297631;
    public static final int pollIcon = 2131297632;
    public static final int pollLoadingSpinner = 2131297633;
    public static final int pollNameCharactersTextView = 2131297634;
    public static final int pollNameEditText = 2131297635;
    public static final int pollOptionEditText = 2131297636;
    public static final int pollOptionsLinearLayout = 2131297637;
    public static final int pollQuestion = 2131297638;
    public static final int pollQuestionEditText = 2131297639;
    public static final int pollQuestionImageView = 2131297640;
    public static final int pollQuestionNameCharactersTextView = 2131297641;
    public static final int pollQuestionTextView = 2131297642;
    public static final int pollQuestionTitleTextView = 2131297643;
    public static final int pollQuestionsRecyclerView = 2131297644;
    public static final int pollTitle = 2131297645;
    public static final int pollToolbar = 2131297646;
    public static final int pollView = 2131297647;
    public static final int pollVoteCount = 2131297648;
    public static final int pollVoteStatus = 2131297649;
    public static final int pollVoter = 2131297650;
    public static final int pollVotes = 2131297651;
    public static final int preGameCountdown = 2131297652;
    public static final int predictionsButton = 2131297653;
    public static final int predictionsLeaderboardTabLayout = 2131297654;
    public static final int predictionsLeaderoardViewPager = 2131297655;
    public static final int primaryButton = 2131297656;
    public static final int primaryLinearLayout = 2131297657;
    public static final int primaryTeamButton = 2131297658;
    public static final int primaryTeamName = 2131297659;
    public static final int primary_button = 2131297660;
    public static final int progress_circular = 2131297661;
    public static final int progress_horizontal = 2131297662;
    /**
     * ptsKickingHeaderStat and ptsKickingPlayerStat are 2131297663 and 2131297664, with ptsStat
     * following at 2131297665.
     */
    public static final int ptsKickingHeaderStat = 2131297663;
    public static final int ptsKickingPlayerStat = 2131297664;
    public static final int ptsStat = 2131297665;
    public static final int publicGroupArrowButton = 2131297666;
    public static final int publicGroupDescriptionTextView = 2131297667;
    public static final int publicGroupHeaderImageView = 2131297668;
    public static final int publicGroupHorizontalMembersAvatars = 2131297669;
    public static final int publicGroupIconOrLetterView = 2131297670;
    public static final int publicGroupJoinButton = 2131297671;
    public static final int publicGroupNameTextView = 2131297672;
    public static final int quizAnswersLinearLayout = 2131297673;
    public static final int quizAvatarView = 2131297674;
    public static final int quizButton = 2131297675;
    public static final int quizIcon = 2131297676;
    public static final int quizIntroAdviceIcon = 2131297677;
    public static final int quizIntroAdviceText = 2131297678;
    public static final int quizIntroCreatorIcon = 2131297679;
    public static final int quizIntroCreatorText = 2131297680;
    public static final int quizIntroQuestionsIcon = 2131297681;
    public static final int quizIntroQuestionsText = 2131297682;
    public static final int quizIntroTitle = 2131297683;
    public static final int quizIntroView = 2131297684;
    public static final int quizQuestion = 2131297685;
    public static final int quizQuestionEditText = 2131297686;
    public static final int quizQuestionNameCharactersTextView = 2131297687;
    public static final int quizQuestionTextView = 2131297688;
    public static final int quizStartButton = 2131297689;
    public static final int quizVoteCount = 2131297690;
    public static final int quizVoter = 2131297691;
    /**
     * rStat (2131297692) comes before radio (2131297693) because the capital S sorts before the
     * lowercase a.
     */
    public static final int rStat = 2131297692;
    public static final int radio = 2131297693;
    public static final int rankingNumberTextView = 2131297694;
    /**
     * The ratio constants are ordered as text, so ratio_16_9 (2131297695) comes before ratio_3_4
     * (2131297696). The character '1' sorts before '3', even though 16 is the larger number.
     */
    public static final int ratio_16_9 = 2131297695;
    public static final int ratio_3_4 = 2131297696;
    public static final int ratio_4_3 = 2131297697;
    public static final int ratio_9_16 = 2131297698;
    public static final int rbiStat = 2131297699;
    /**
     * The reaction constants mostly come in groups of four: base, Image, Selected and Text. Heart
     * runs 2131297703 to 2131297706 and Laugh runs 2131297707 to 2131297710. The Love group has
     * only Image and Text, at 2131297711 and 2131297712, so a stride of 4 from Heart does not
     * reach Sad, which starts at 2131297713.
     */
    public static final int reactionsBubble = 2131297700;
    public static final int reactionsDisplayBubble = 2131297701;
    public static final int reactionsDisplayView = 2131297702;
    public static final int reactionsHeart = 2131297703;
    public static final int reactionsHeartImage = 2131297704;
    public static final int reactionsHeartSelected = 2131297705;
    public static final int reactionsHeartText = 2131297706;
    public static final int reactionsLaugh = 2131297707;
    public static final int reactionsLaughImage = 2131297708;
    public static final int reactionsLaughSelected = 2131297709;
    public static final int reactionsLaughText = 2131297710;
    public static final int reactionsLoveImage = 2131297711;
    public static final int reactionsLoveText = 2131297712;
    public static final int reactionsSad = 2131297713;
    public static final int reactionsSadImage = 2131297714;
    public static final int reactionsSadSelected = 2131297715;
    public static final int reactionsSadText = 2131297716;
    /**
     * ThumbsDown (2131297717 to 2131297720) comes before ThumbsUp (2131297721 to 2131297724)
     * because 'D' sorts before 'U'.
     */
    public static final int reactionsThumbsDown = 2131297717;
    public static final int reactionsThumbsDownImage = 2131297718;
    public static final int reactionsThumbsDownSelected = 2131297719;
    public static final int reactionsThumbsDownText = 2131297720;
    public static final int reactionsThumbsUp = 2131297721;
    public static final int reactionsThumbsUpImage = 2131297722;
    public static final int reactionsThumbsUpSelected = 2131297723;
    public static final int reactionsThumbsUpText = 2131297724;
    public static final int reactionsWave = 2131297725;
    public static final int reactionsWaveImage = 2131297726;
    public static final int reactionsWaveSelected = 2131297727;
    public static final int reactionsWaveText = 2131297728;
    public static final int receipt_group = 2131297729;
    public static final int receipt_icon = 2131297730;
    public static final int recyclerView = 2131297731;
    public static final int recyclerViewLayout = 2131297732;
    public static final int referAFriendButton = 2131297733;
    public static final int removeTeamGroupButton = 2131297734;
    public static final int reply = 2131297735;
    public static final int replyInternalAvatar = 2131297736;
    public static final int replyInternalComponentImageView = 2131297737;
    public static final int replyInternalName = 2131297738;
    public static final int replyInternalTextView = 2131297739;
    public static final int replyMessageInternal = 2131297740;
    /**
     * requiredPollOption1EditText and requiredPollOption2EditText are adjacent at 2131297741 and
     * 2131297742.
     */
    public static final int requiredPollOption1EditText = 2131297741;
    public static final int requiredPollOption2EditText = 2131297742;
    public static final int requiredWrongAnswerEditText = 2131297743;
    public static final int resend_barrier = 2131297744;
    public static final int resend_code = 2131297745;
    public static final int restart = 2131297746;
    public static final int reverse = 2131297747;
    public static final int right = 2131297748;
    public static final int rightArrow = 2131297749;
    public static final int right_icon = 2131297750;
    public static final int right_side = 2131297751;
    public static final int roleCrownImageView = 2131297752;
    public static final int roleDescriptionTextView = 2131297753;
    public static final int roleIconImageView = 2131297754;
    public static final int rolePermissionsRecyclerView = 2131297755;
    public static final int roleTitleTextView = 2131297756;
    public static final int root = 2131297757;
    public static final int rounded = 2131297758;
    public static final int rushingHeaderTitle = 2131297759;
    public static final int rushingPlayerName = 2131297760;
    public static final int rvDM = 2131297761;
    /**
     * sacksDefensiveHeaderStat and sacksDefensivePlayerStat are consecutive at 2131297762 and
     * 2131297763.
     */
    public static final int sacksDefensiveHeaderStat = 2131297762;
    public static final int sacksDefensivePlayerStat = 2131297763;
    public static final int saveBtn = 2131297764;
    public static final int save_non_transition_alpha = 2131297765;
    public static final int save_overlay_view = 2131297766;
    public static final int sbStat = 2131297767;
    public static final int scale = 2131297768;
    public static final int score = 2131297769;
    public static final int scoreSeparatorTextView = 2131297770;
    public static final int scoreboardHeaderLinearLayout = 2131297771;
    public static final int scoreboardLabel = 2131297772;
    public static final int scoreboardTeamLinearLayout = 2131297773;
    public static final int scoreboardTeamName = 2131297774;
    public static final int scoresCalendarBackground = 2131297775;
    public static final int scoresCalendarBottomBorder = 2131297776;
    public static final int scoresCalendarDate = 2131297777;
    public static final int scoresCalendarDay = 2131297778;
    public static final int scoresCalendarGroup = 2131297779;
    public static final int scoresCalendarRecycler = 2131297780;
    public static final int scoresCalendarShifterLeft = 2131297781;
    public static final int scoresCalendarShifterRight = 2131297782;
    public static final int scoresHeadingTopBorder = 2131297783;
    public static final int scoresRecycler = 2131297784;
    public static final int scoresTabHeading = 2131297785;
    public static final int screen = 2131297786;
    public static final int scroll = 2131297787;
    public static final int scrollIndicatorDown = 2131297788;
    public static final int scrollIndicatorUp = 2131297789;
    public static final int scrollToBottomArrowImageView = 2131297790;
    public static final int scrollView = 2131297791;
    public static final int scrollable = 2131297792;
    public static final int search = 2131297793;
    public static final int searchGroupProgressBar = 2131297794;
    public static final int searchMemberProgressBar = 2131297795;
    public static final int searchPodcastProgressBar = 2131297796;
    public static final int search_badge = 2131297797;
    public static final int search_bar = 2131297798;
    public static final int search_button = 2131297799;
    public static final int search_close_btn = 2131297800;
    public static final int search_edit_frame = 2131297801;
    public static final int search_go_btn = 2131297802;
    public static final int search_mag_icon = 2131297803;
    public static final int search_plate = 2131297804;
    public static final int search_src_text = 2131297805;
    public static final int search_voice_btn = 2131297806;
    public static final int secondaryButton = 2131297807;
    public static final int secondaryLinearLayout = 2131297808;
    public static final int secondaryTeamButton = 2131297809;
    public static final int secondaryTeamName = 2131297810;
    public static final int secondary_button = 2131297811;
    public static final int selectFlickPickNameText = 2131297812;
    public static final int selectFlickPickPlayerLayout = 2131297813;
    public static final int selectFlickPickPositionText = 2131297814;
    public static final int selectFlickPickStatusCodeText = 2131297815;
    public static final int selectFlickPickTeamLogo = 2131297816;
    public static final int selectFlickPicksLayout = 2131297817;
    public static final int selectFlickPicksList = 2131297818;
    public static final int selectFlickPicksPlayerHandicap = 2131297819;
    public static final int selectFlickPicksPlayerProj = 2131297820;
    public static final int selectPicksLoadingSpinner = 2131297821;
    public static final int selectSportsBookHeading = 2131297822;
    public static final int selectSportsBookHeadingDivider = 2131297823;
    public static final int selectSportsBookInfoLabel = 2131297824;
    public static final int selectSportsBookRecycler = 2131297825;
    public static final int select_dialog_listview = 2131297826;
    public static final int select_flick_picks_header_proj = 2131297827;
    public static final int selectableDataSourceLayout = 2131297828;
    public static final int selected = 2131297829;
    public static final int selectedGroupIconOrLetterView = 2131297830;
    public static final int selectedPlayerGroup = 2131297831;
    public static final int send_code = 2131297832;
    public static final int send_sms_tos = 2131297833;
    public static final int sendingState = 2131297834;
    public static final int setAvatarView = 2131297835;
    public static final int setRolesPermissionsView = 2131297836;
    public static final int shareAnswersRecyclerView = 2131297837;
    public static final int shareAppStoreImageview = 2131297838;
    public static final int shareDescriptionTextView = 2131297839;
    public static final int shareFlickLogoImageView = 2131297840;
    public static final int shareGameTitle = 2131297841;
    public static final int shareGroupIcon = 2131297842;
    public static final int shareMemberAvatars = 2131297843;
    public static final int shareOptionTextView = 2131297844;
    public static final int sharePlayStoreImageview = 2131297845;
    public static final int sharePollView = 2131297846;
    public static final int sharePredictionsResultsView = 2131297847;
    public static final int shareQuestionTextView = 2131297848;
    public static final int shareQuizView = 2131297849;
    public static final int shortcut = 2131297850;
    public static final int showCustom = 2131297851;
    public static final int showHome = 2131297852;
    public static final int showNotesDate = 2131297853;
    public static final int showNotesDescription = 2131297854;
    public static final int showNotesScrollView = 2131297855;
    public static final int showNotesTitle = 2131297856;
    public static final int showTitle = 2131297857;
    public static final int show_always = 2131297858;
    public static final int show_on_touch = 2131297859;
    public static final int signInBottomSheetEmailImageView = 2131297860;
    public static final int signInBottomSheetGoogleImageView = 2131297861;
    public static final int signInBottomSheetPhoneImageView = 2131297862;
    public static final int signInTextView = 2131297863;
    public static final int signUpBackgroundGradient = 2131297864;
    public static final int signUpBackgroundImage = 2131297865;
    public static final int signUpBottomSheetDataTextView = 2131297866;
    public static final int signUpBottomSheetDownArrowImageView = 2131297867;
    public static final int signUpBottomSheetLayout = 2131297868;
    public static final int signUpBottomSheetPrivacyTermsTextView = 2131297869;
    public static final int signUpBottomSheetTitleTextView = 2131297870;
    public static final int signUpFlickLogoImageView = 2131297871;
    public static final int signUpLayout = 2131297872;
    public static final int signUpSubTitleTextView = 2131297873;
    public static final int signUpTermsTextView = 2131297874;
    public static final int signUpWithPhoneButton = 2131297875;
    public static final int sign_in_email_sent_header_text = 2131297876;
    public static final int sign_in_email_sent_text = 2131297877;
    public static final int skipButton = 2131297878;
    public static final int skipButtonView = 2131297879;
    public static final int skipCollapsed = 2131297880;
    public static final int slide = 2131297881;
    public static final int smallLabel = 2131297882;
    public static final int small_top_margin = 2131297883;
    public static final int snackbar_action = 2131297884;
    public static final int snackbar_text = 2131297885;
    public static final int snap = 2131297886;
    public static final int snapMargins = 2131297887;
    public static final int soStat = 2131297888;
    /**
     * soloDefensiveHeaderStat and soloDefensivePlayerStat are consecutive at 2131297889 and
     * 2131297890.
     */
    public static final int soloDefensiveHeaderStat = 2131297889;
    public static final int soloDefensivePlayerStat = 2131297890;
    public static final int spacer = 2131297891;
    public static final int special_effects_controller_view_tag = 2131297892;
    public static final int spherical_view = 2131297893;
    public static final int split_action_bar = 2131297894;
    public static final int sportsBookIcon = 2131297895;
    public static final int sportsBookName = 2131297896;
    public static final int sportsBookSelectedIcon = 2131297897;
    public static final int sportsbookBlockingSpinner = 2131297898;
    public static final int sportsbookHeading = 2131297899;
    public static final int sportsbookOptional = 2131297900;
    public static final int sportsbookSelectContainer = 2131297901;
    public static final int spread = 2131297902;
    public static final int spread_inside = 2131297903;
    public static final int square = 2131297904;
    public static final int src_atop = 2131297905;
    public static final int src_in = 2131297906;
    public static final int src_over = 2131297907;
    public static final int standard = 2131297908;
    public static final int standingsDivisionTabSelectedIndicator = 2131297909;
    public static final int standingsDivisionTabText = 2131297910;
    public static final int standingsFragmentContainer = 2131297911;
    /**
     * The standings column constants sort by the spelled-out word, not the column number.
     * HeaderColumnFour is 2131297912, One 2131297913, Three 2131297914 and Two 2131297915, so
     * "column N" cannot be computed from column One plus an offset.
     */
    public static final int standingsHeaderColumnFour = 2131297912;
    public static final int standingsHeaderColumnOne = 2131297913;
    public static final int standingsHeaderColumnThree = 2131297914;
    public static final int standingsHeaderColumnTwo = 2131297915;
    public static final int standingsHeaderText = 2131297916;
    public static final int standingsRecycler = 2131297917;
    /**
     * The TeamColumn set repeats the word order at 2131297918 to 2131297921, which makes each
     * TeamColumn value its HeaderColumn counterpart plus 6. For example HeaderColumnOne 2131297913
     * + 6 = TeamColumnOne 2131297919.
     */
    public static final int standingsTeamColumnFour = 2131297918;
    public static final int standingsTeamColumnOne = 2131297919;
    public static final int standingsTeamColumnThree = 2131297920;
    public static final int standingsTeamColumnTwo = 2131297921;
    public static final int standingsTeamLogo = 2131297922;
    public static final int standingsTeamName = 2131297923;
    public static final int standingsTeamPosition = 2131297924;
    /**
     * The TwoCol header and team constants follow the same word order, with One (2131297925)
     * before Two (2131297926).
     */
    public static final int standingsTwoColHeaderColumnOne = 2131297925;
    public static final int standingsTwoColHeaderColumnTwo = 2131297926;
    public static final int standingsTwoColHeaderText = 2131297927;
    public static final int standingsTwoColTeamColumnOne = 2131297928;
    public static final int standingsTwoColTeamColumnTwo = 2131297929;
    public static final int standingsTwoColTeamLogo = 2131297930;
    public static final int standingsTwoColTeamName = 2131297931;
    public static final int standingsTwoColTeamPosition = 2131297932;
    public static final int start = 2131297933;
    public static final int startMarginGuideline = 2131297934;
    public static final int startPollButton = 2131297935;
    public static final int statNameTextView = 2131297936;
    public static final int statsButton = 2131297937;
    public static final int stats_game = 2131297938;
    public static final int status_bar_latest_event_content = 2131297939;
    public static final int stop_live_chat = 2131297940;
    public static final int stretch = 2131297941;
    public static final int strong = 2131297942;
    public static final int subSectionEmptyHeading = 2131297943;
    public static final int subSectionEmptyState = 2131297944;
    public static final int subSectionRecyclerView = 2131297945;
    /**
     * The listing order and the value order part ways here. subsectionFragmentContainer is written
     * before sub_message but holds 2131297950, above sub_message's 2131297946. By character code,
     * subSection (capital S) comes first, then sub_, submenu, submit, subscribed, and lowercase
     * subsection last.
     */
    public static final int subsectionFragmentContainer = 2131297950;
    /**
     * sub_message takes 2131297946, directly after subSectionRecyclerView (2131297945), because
     * the underscore sorts after the capital S but before any lowercase letter.
     */
    public static final int sub_message = 2131297946;
    public static final int submenuarrow = 2131297947;
    public static final int submit_area = 2131297948;
    /**
     * subscribedTeamsRecyclerView is 2131297949, one below subsectionFragmentContainer, because
     * "subscr" sorts before "subsec".
     */
    public static final int subscribedTeamsRecyclerView = 2131297949;
    /**
     * The sequence resumes after the highest sub value, 2131297950, so supportedGroupIconImageView
     * is 2131297951.
     */
    public static final int supportedGroupIconImageView = 2131297951;
    public static final int supportedGroupNameTextView = 2131297952;
    public static final int supportedGroupSubscriptionAmountTextView = 2131297953;
    public static final int supporterInfoImageView = 2131297954;
    public static final int supporterRingView = 2131297955;
    public static final int surface_view = 2131297956;
    public static final int tabMode = 2131297957;
    public static final int tabsLinearLayout = 2131297958;
    public static final int tag_accessibility_actions = 2131297959;
    public static final int tag_accessibility_clickable_spans = 2131297960;
    public static final int tag_accessibility_heading = 2131297961;
    public static final int tag_accessibility_pane_title = 2131297962;
    public static final int tag_screen_reader_focusable = 2131297963;
    public static final int tag_transition_group = 2131297964;
    public static final int tag_unhandled_key_event_manager = 2131297965;
    public static final int tag_unhandled_key_listeners = 2131297966;
    public static final int tapToChatIcon = 2131297967;
    /**
     * The tdPassing and tdRushing header/player pairs take four consecutive values, 2131297968 to
     * 2131297971.
     */
    public static final int tdPassingHeaderStat = 2131297968;
    public static final int tdPassingPlayerStat = 2131297969;
    public static final int tdRushingHeaderStat = 2131297970;
    public static final int tdRushingPlayerStat = 2131297971;
    public static final int teamCloseIconImageView = 2131297972;
    public static final int teamEventIcon = 2131297973;
    public static final int teamGroupNameTextView = 2131297974;
    public static final int teamIconImageView = 2131297975;
    public static final int teamImage = 2131297976;
    public static final int teamName = 2131297977;
    public static final int teamNameTextView = 2131297978;
    /**
     * teamOT (2131297979) precedes teamQ1 to teamQ4 (2131297980 to 2131297983) because 'O' sorts
     * before 'Q'. Quarter N is 2131297980 + (N - 1).
     */
    public static final int teamOT = 2131297979;
    public static final int teamQ1 = 2131297980;
    public static final int teamQ2 = 2131297981;
    public static final int teamQ3 = 2131297982;
    public static final int teamQ4 = 2131297983;
    public static final int teamRecyclerView = 2131297984;
    public static final int teamScore = 2131297985;
    public static final int teamSelectedCheck = 2131297986;
    public static final int teamSubscriptionsDescriptionTextView = 2131297987;
    public static final int teamSubscriptionsTeamsTextView = 2131297988;
    public static final int teamSubscriptionsView = 2131297989;
    public static final int test_checkbox_android_button_tint = 2131297990;
    public static final int test_checkbox_app_button_tint = 2131297991;
    public static final int text = 2131297992;
    /**
     * text2 (2131297993) follows text (2131297992) because the shorter name sorts first.
     */
    public static final int text2 = 2131297993;
    public static final int textEnd = 2131297994;
    public static final int textSpacerNoButtons = 2131297995;
    public static final int textSpacerNoTitle = 2131297996;
    public static final int textStart = 2131297997;
    public static final int textView = 2131297998;
    public static final int textWatcher = 2131297999;
    public static final int text_input_end_icon = 2131298000;
    public static final int text_input_start_icon = 2131298001;
    public static final int textinput_counter = 2131298002;
    public static final int textinput_error = 2131298003;
    public static final int textinput_helper_text = 2131298004;
    public static final int texture_view = 2131298005;
    /**
     * tflDefensiveHeaderStat and tflDefensivePlayerStat hold 2131298006 and 2131298007.
     */
    public static final int tflDefensiveHeaderStat = 2131298006;
    public static final int tflDefensivePlayerStat = 2131298007;
    public static final int tiMessage = 2131298008;
    public static final int tick = 2131298009;
    public static final int tickIcon = 2131298010;
    public static final int tick_default = 2131298011;
    public static final int ticker = 2131298012;
    public static final int time = 2131298013;
    public static final int timestamp = 2131298014;
    public static final int title = 2131298015;
    public static final int titleDividerNoCustom = 2131298016;
    public static final int title_template = 2131298017;
    public static final int toggleBtn = 2131298018;
    public static final int toggleMemberRadioButton = 2131298019;
    public static final int toggleNotificationsAndNotificationSettingsLinkDivider = 2131298020;
    public static final int toggleNotificationsDescriptionTextView = 2131298021;
    public static final int toggleNotificationsGroup = 2131298022;
    public static final int toggleNotificationsTitleTextView = 2131298023;
    public static final int toolTipLiveChatTextView = 2131298024;
    public static final int toolTipTextView = 2131298025;
    public static final int toolbar = 2131298026;
    public static final int toolbar_holder = 2131298027;
    public static final int tooltipRelativeLayout = 2131298028;
    public static final int tooltip_bottomframe = 2131298029;
    public static final int tooltip_contentholder = 2131298030;
    public static final int tooltip_contenttv = 2131298031;
    public static final int tooltip_pointer_down = 2131298032;
    public static final int tooltip_pointer_up = 2131298033;
    public static final int tooltip_shadow = 2131298034;
    public static final int tooltip_topframe = 2131298035;
    public static final int top = 2131298036;
    public static final int top100DateTextView = 2131298037;
    public static final int top100TextView = 2131298038;
    public static final int topBackgroundView = 2131298039;
    public static final int topLineRecyclerView = 2131298040;
    public static final int topPanel = 2131298041;
    /**
     * Here too the listed order differs from the value order. topicSettingsView is written before
     * top_level_view but holds 2131298044, two above top_level_view's 2131298042, because the
     * underscore sorts before the lowercase i.
     */
    public static final int topicSettingsView = 2131298044;
    /**
     * top_level_view (2131298042) and top_progress_bar (2131298043) directly follow topPanel
     * (2131298041), since "top_" sorts after "topP" and before "topi".
     */
    public static final int top_level_view = 2131298042;
    public static final int top_progress_bar = 2131298043;
    /**
     * Numbering continues from topicSettingsView's 2131298044, so totDefensiveHeaderStat is
     * 2131298045 and its PlayerStat partner is 2131298046.
     */
    public static final int totDefensiveHeaderStat = 2131298045;
    public static final int totDefensivePlayerStat = 2131298046;
    public static final int touch_outside = 2131298047;
    public static final int transition_current_scene = 2131298048;
    public static final int transition_layout_save = 2131298049;
    public static final int transition_position = 2131298050;
    public static final int transition_scene_layoutid_cache = 2131298051;
    public static final int transition_transform = 2131298052;
    public static final int trophyIcon = 2131298053;
    public static final int trouble_signing_in = 2131298054;
    public static final int trouble_signing_in_possible_fixes = 2131298055;
    public static final int tutorial = 2131298056;
    public static final int tvEmptyChatState = 2131298057;
    public static final int tvGroup = 2131298058;
    public static final int tvHeaderTitle = 2131298059;
    public static final int tvLastMessageSent = 2131298060;
    public static final int tvMaxCharacters = 2131298061;
    public static final int tvMessage = 2131298062;
    /**
     * tvShareInviteLinkBullet1 to 3 are contiguous (2131298063 to 2131298065), and
     * tvShareThisCodeBullet1 and 2 follow at 2131298066 and 2131298067.
     */
    public static final int tvShareInviteLinkBullet1 = 2131298063;
    public static final int tvShareInviteLinkBullet2 = 2131298064;
    public static final int tvShareInviteLinkBullet3 = 2131298065;
    public static final int tvShareThisCodeBullet1 = 2131298066;
    public static final int tvShareThisCodeBullet2 = 2131298067;
    public static final int tvSubTitle = 2131298068;
    public static final int tvTitle = 2131298069;
    public static final int tvTopic = 2131298070;
    public static final int tvUserBio = 2131298071;
    public static final int tvUserBioCharacters = 2131298072;
    public static final int tvUserBioOptional = 2131298073;
    public static final int tvUserName = 2131298074;
    public static final int tvUserNameCharacters = 2131298075;
    public static final int tvUserNameDescription = 2131298076;
    public static final int unchecked = 2131298077;
    public static final int uniform = 2131298078;
    public static final int unlabeled = 2131298079;
    public static final int up = 2131298080;
    public static final int updateSportsbookButton = 2131298081;
    public static final int useLogo = 2131298082;
    public static final int userBioGroup = 2131298083;
    public static final int userPermissionAvatarCrownImageView = 2131298084;
    public static final int userPermissionsAvatarImageView = 2131298085;
    public static final int userPermissionsContainerView = 2131298086;
    public static final int userPermissionsListTitleAndListDivider = 2131298087;
    public static final int userPermissionsListTitleTextView = 2131298088;
    public static final int userPermissionsNameTextView = 2131298089;
    public static final int userPermissionsRoleTextView = 2131298090;
    public static final int userProfileEditNameRow = 2131298091;
    public static final int userProfileEditProfileImageView = 2131298092;
    public static final int userProfileEditProfileNextImageView = 2131298093;
    public static final int userProfileFeedbackImageView = 2131298094;
    public static final int userProfileFeedbackNextImageView = 2131298095;
    public static final int userProfileFeedbackRow = 2131298096;
    public static final int userProfileImageView = 2131298097;
    public static final int userProfilePhoneTextView = 2131298098;
    public static final int userProfileSupportingImageView = 2131298099;
    public static final int userProfileSupportingNextImageView = 2131298100;
    public static final int userProfileSupportingRow = 2131298101;
    public static final int userProfileSupportingTextView = 2131298102;
    public static final int userProfileSupportingViewGroup = 2131298103;
    public static final int userProfileUsernameTextView = 2131298104;
    public static final int userProfileView = 2131298105;
    public static final int userSportsbookLabel = 2131298106;
    public static final int user_home = 2131298107;
    public static final int user_profile = 2131298108;
    public static final int user_scores = 2131298109;
    public static final int verticalBarrier = 2131298110;
    public static final int videoExoplayer = 2131298111;
    public static final int viewPagerUserHome = 2131298112;
    public static final int view_offset_helper = 2131298113;
    public static final int view_tree_lifecycle_owner = 2131298114;
    public static final int view_tree_saved_state_registry_owner = 2131298115;
    public static final int view_tree_view_model_store_owner = 2131298116;
    public static final int visible = 2131298117;
    public static final int visible_removing_fragment_view_tag = 2131298118;
    public static final int weak = 2131298119;
    public static final int welcomeFragmentCreateGroupButton = 2131298120;
    public static final int welcomeFragmentCreateGroupDescriptionTextView = 2131298121;
    public static final int welcomeFragmentCreateGroupImage = 2131298122;
    public static final int welcomeFragmentCreateGroupTextView = 2131298123;
    public static final int welcomeFragmentJoinGroupBackground = 2131298124;
    public static final int welcomeFragmentJoinGroupButton = 2131298125;
    public static final int welcomeFragmentJoinGroupImage = 2131298126;
    public static final int welcomeFragmentJoinGroupTextView = 2131298127;
    public static final int welcomeFragmentJoinroupDescriptionTextView = 2131298128;
    public static final int welcomeFragmentPublicGroupsRecyclerView = 2131298129;
    public static final int welcomeFragmentTitleTextView = 2131298130;
    public static final int welcome_back_email_link_body = 2131298131;
    public static final int welcome_back_idp_button = 2131298132;
    public static final int welcome_back_idp_prompt = 2131298133;
    public static final int welcome_back_password_body = 2131298134;
    public static final int when_playing = 2131298135;
    public static final int whiteBackground = 2131298136;
    public static final int whole_layout = 2131298137;
    public static final int wide = 2131298138;
    public static final int winnerDescription = 2131298139;
    public static final int withText = 2131298140;
    public static final int wrap = 2131298141;
    public static final int wrap_content = 2131298142;
    public static final int wrongAnswerTextView = 2131298143;
    /**
     * xpKickingHeaderStat and xpKickingPlayerStat are consecutive at 2131298144 and 2131298145.
     */
    public static final int xpKickingHeaderStat = 2131298144;
    public static final int xpKickingPlayerStat = 2131298145;
    public static final int yahoo_signin_button = 2131298146;
    /**
     * The ydsPassing and ydsRushing header/player pairs fill 2131298147 to 2131298150, Passing
     * before Rushing.
     */
    public static final int ydsPassingHeaderStat = 2131298147;
    public static final int ydsPassingPlayerStat = 2131298148;
    public static final int ydsRushingHeaderStat = 2131298149;
    public static final int ydsRushingPlayerStat = 2131298150;
    public static final int yourPicksBlockingLayer = 2131298151;
    public static final int yourPicksContentLoadingSpinner = 2131298152;
    /**
     * zoom has the highest value in the table, 2131298153. That is 1897 above ALT's 2131296256,
     * for 1898 constants in all, and well under the int maximum of 2147483647, so small offsets
     * added to these values cannot overflow.
     */
    public static final int zoom = 2131298153;
}
