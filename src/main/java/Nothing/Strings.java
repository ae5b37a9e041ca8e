/*
 * Holds every label, prompt and message the screens draw, plus the folder and pack names that
 * resources are loaded from, all as static final constants. Nothing here runs logic, and the
 * private constructor means the class is never instantiated. Many names share one text, but each
 * is a separate constant, so editing one leaves its twins unchanged. Because these are
 * compile-time constant Strings, Java copies their values into the classes that use them, so a
 * change here only takes effect once those classes are recompiled too. Array entries are chosen by
 * position, so their order is part of the contract with the screens that index them.
 */
package Nothing;

/**
 * Every text label the screens show, and the names of the resource packs they open (see
 * ResourcePack.init, which prefixes each pack name with getResourcePath()).
 */
public final class Strings {

    // ---- Resource locations ----------------------------------------------------------------

    /** Folder (on the class path) that holds the packs, the city map and the login logo. */
    private static final String RESOURCES = "/res";

    /**
     * Returns the folder constant, so the "/ui" pack resolves to "/res" + "/ui" = "/res/ui";
     * changing RESOURCES moves every pack, the city map and the logo together.
     */
    public static String getResourcePath() {
        return RESOURCES;
    }

    /**
     * Java keeps method and field names apart, so this static method and the static field
     * resourcePath can coexist. The method returns the folder "/res", while the field holds the
     * pack name "/farm"; which one is meant depends only on the call parentheses.
     */
    public static String resourcePath() {
        return RESOURCES;
    }

    /**
     * Returns the same folder constant as getResourcePath, so packs and locale data are always
     * looked up under one shared folder.
     */
    public static String getLocalePath() {
        return RESOURCES;
    }

    // Pack files under RESOURCES, each opened with ResourcePack.init(name).
    // "/ui": tileMenuBar1, up, msg0, tp, c, cB, ar, ara, sk, mn
    // "/map": sIc, b_p, k, cucphao, ca, ct, flD
    // "/farm": buyLand, cut, vp, w, g, wg, m, tc, coin, iB
    // "/room": ready, owner, star
    // "/obj": images named by sprite type (none yet, so sprites fall back to Assets)
    // Beside them: citiMap, l.png, and the world maps m<n> with their tiles t<n>.png.
    public static final String menuBarPack = "/ui";
    /**
     * This constant and the next four all name the "/ui" pack, so each resolves to "/res/ui";
     * pointing one of them at another pack moves only the images loaded through that name.
     */
    public static final String spritePack = "/ui";
    public static final String uiPath = "/ui";
    public static final String logoPack = "/ui";
    public static final String framePack = "/ui";
    public static final String packName = "/ui";
    public static final String tooltipPack = "/ui";
    /**
     * This and the next two constants name the "/map" pack, the one holding the city map icons and
     * effects listed above.
     */
    public static final String imagePath = "/map";
    public static final String cityPack = "/map";
    public static final String effectsPack = "/map";
    /**
     * Holds the same value as the field resourcePath below, so both resolve to "/res/farm".
     */
    public static final String FARM_RESOURCES = "/farm";
    /** The pack ShopMenuScreen takes its "coin" image from. */
    public static final String resourcePath = "/farm";
    /**
     * Names the pack holding the room images (ready, owner, star); opened through
     * ResourcePack.init, it resolves to "/res/room".
     */
    public static final String iconPackName = "/room";
    /**
     * Sprites are looked up here by type first; when an image is absent they fall back to Assets,
     * as noted above.
     */
    public static final String spritePath = "/obj";

    // ---- Soft keys and common buttons ------------------------------------------------------

    public static final String back = "Tr\u1edf v\u1ec1";
    /**
     * Holds the same text as back and cmdBack, but as a separate constant, so a screen using this
     * name keeps its text if back changes.
     */
    public static final String backLabel = "Tr\u1edf v\u1ec1";
    public static final String cmdBack = "Tr\u1edf v\u1ec1";
    /**
     * This constant and the next two share one text; payLabel further down repeats it as well.
     */
    public static final String select = "Ch\u1ecdn";
    public static final String selectLabel = "Ch\u1ecdn";
    public static final String SELECT = "Ch\u1ecdn";
    /**
     * This constant and the next two hold the same close text.
     */
    public static final String close = "\u0110\u00f3ng";
    public static final String closeLabel = "\u0110\u00f3ng";
    public static final String cmdClose = "\u0110\u00f3ng";
    /**
     * confirm carries the same text as accept, whereas confirmLabel and confirmText share a
     * different text, so screens using confirm and those using confirmLabel show different words.
     */
    public static final String confirm = "\u0110\u1ed3ng \u00fd";
    public static final String confirmLabel = "X\u00e1c nh\u1eadn";
    public static final String confirmText = "X\u00e1c nh\u1eadn";
    /**
     * cancel and cancelLabel hold one text; readyLabel's counterpart unreadyLabel also begins with
     * it.
     */
    public static final String cancel = "H\u1ee7y";
    public static final String cancelLabel = "H\u1ee7y";
    /**
     * Left as the plain ASCII "OK", not localised like its neighbours.
     */
    public static final String okLabel = "OK";
    /**
     * YES and NO form a pair for two-choice prompts.
     */
    public static final String YES = "C\u00f3";
    public static final String NO = "Kh\u00f4ng";
    /**
     * This constant and the next two, together with loginMenuLabel and mapMenuLabel, all hold the
     * plain text "Menu".
     */
    public static final String menu = "Menu";
    public static final String menuLabel = "Menu";
    public static final String MENU = "Menu";
    /** CityMapScreen's left soft key, which opens the main menu (BuildMenuAction). */
    public static final String mapMenuLabel = "Menu";
    /** Leaves the city map or the arrow game for the world screen. */
    public static final String returnLabel = "V\u1ec1";
    /**
     * Holds the same text as advanceLabel.
     */
    public static final String cmdNext = "Ti\u1ebfp";
    /**
     * submitLabel and send share one text.
     */
    public static final String submitLabel = "G\u1eedi";
    public static final String send = "G\u1eedi";
    /** Text field soft key: deletes the character before the cursor. */
    public static final String deleteLabel = "X\u00f3a";
    /**
     * Holds the same text as exit and exitLabel.
     */
    public static final String rightSoftkeyLabel = "Tho\u00e1t";
    /**
     * Holds the same text as select, so the payment key reads like an ordinary select key.
     */
    public static final String payLabel = "Ch\u1ecdn";
    /**
     * start and startLabel hold the same text as gameStartLabel.
     */
    public static final String start = "B\u1eaft \u0111\u1ea7u";
    public static final String startLabel = "B\u1eaft \u0111\u1ea7u";
    public static final String special = "\u0110\u1eb7c bi\u1ec7t";
    /**
     * exit and exitLabel share one text with rightSoftkeyLabel.
     */
    public static final String exit = "Tho\u00e1t";
    public static final String exitLabel = "Tho\u00e1t";
    public static final String quit = "\u0110\u0103ng xu\u1ea5t";
    public static final String leaveGame = "R\u1eddi b\u00e0n";
    /**
     * refresh and refreshLabel hold the same text as listMenu[4].
     */
    public static final String refresh = "L\u00e0m m\u1edbi";
    public static final String refreshLabel = "L\u00e0m m\u1edbi";

    // ---- Login screen ----------------------------------------------------------------------

    /** Left soft key of the login screen; it opens the login menu. */
    public static final String loginMenuLabel = "Menu";
    /** Register (wide screens, narrow screens). */
    public static final String[] registerLabels = {"\u0110\u0103ng k\u00fd", "\u0110.k\u00fd"};
    /** Log in (wide screens, narrow screens); also "back to log in" while registering. */
    public static final String[] playLabels = {"\u0110\u0103ng nh\u1eadp", "V\u00e0o"};
    /**
     * rememberLabel and forgetLabel are the two texts of one login option.
     */
    public static final String rememberLabel = "Nh\u1edb";
    public static final String forgetLabel = "B\u1ecf nh\u1edb";
    /**
     * Unlike passwordLabel, this label already ends with a colon, so it is drawn as is.
     */
    public static final String userLabel = "T\u00ean:";
    /** Drawn with ":" after it beside the password field (and under confirmLabel). */
    public static final String passwordLabel = "M\u1eadt kh\u1ea9u";
    public static final String reportLabel = "B\u00e1o c\u00e1o";
    public static final String aboutLabel = "Gi\u1edbi thi\u1ec7u";
    public static final String faqLabel = "H\u1ecfi \u0111\u00e1p";
    public static final String updateLabel = "C\u1eadp nh\u1eadt";
    public static final String callLabel = "G\u1ecdi hotline";
    public static final String gameInfoLabel = "Th\u00f4ng tin";
    /**
     * Ends with a space so that gameInfoTitle + gameInfoBody reads as the title followed by the
     * body with one space between them.
     */
    public static final String gameInfoTitle = "Phi\u00ean b\u1ea3n ";
    public static final String gameInfoBody = "1.9.1";
    public static final String sendMessageLabel = "G\u1eedi tin nh\u1eafn";
    public static final String bpLabel = "BP";
    public static final String bpInfo = "Th\u00f4ng tin BP";
    public static final String messageTitle = "Tin nh\u1eafn";
    public static final String registerTitle = "\u0110\u0103ng k\u00fd";
    /**
     * Four messages at indexes 0 to 3, one per login or register field check, in the order the
     * existing comment's field list implies. An index of 4 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] validationMessages = {
        "Ch\u01b0a nh\u1eadp t\u00ean",
        "Ch\u01b0a nh\u1eadp m\u1eadt kh\u1ea9u",
        "Ch\u01b0a nh\u1eadp l\u1ea1i m\u1eadt kh\u1ea9u",
        "M\u1eadt kh\u1ea9u nh\u1eadp l\u1ea1i kh\u00f4ng kh\u1edbp"
    };
    /**
     * Shown when an action needs the server but no connection exists yet.
     */
    public static final String loginRequired = "Ch\u01b0a k\u1ebft n\u1ed1i m\u00e1y ch\u1ee7";

    // ---- Server list and main menu ---------------------------------------------------------

    public static final String playLabel = "Ch\u01a1i";
    /**
     * loadingText and connectingText both end in three dots, which are part of the text itself.
     */
    public static final String loadingText = "\u0110ang t\u1ea3i...";
    public static final String noServerText = "Kh\u00f4ng c\u00f3 m\u00e1y ch\u1ee7";
    public static final String headerText = "M\u00e1y ch\u1ee7";
    public static final String connectingText = "\u0110ang k\u1ebft n\u1ed1i...";
    public static final String serverLabel = "M\u00e1y ch\u1ee7";
    /**
     * Ends with ": ", so nameLabel + name needs no extra spacing; userLabel has the colon but no
     * trailing space.
     */
    public static final String nameLabel = "T\u00ean: ";
    public static final String saveLabel = "L\u01b0u";
    public static final String waitMessage = "\u0110ang ch\u1edd...";
    public static final String connectionLost = "M\u1ea5t k\u1ebft n\u1ed1i";
    public static final String errorTitle = "L\u1ed7i k\u1ebft n\u1ed1i";
    /**
     * inputTitle, inputLabel and inputHint go with the text prompt dialog; the three prompts below
     * end with a colon.
     */
    public static final String inputTitle = "Nh\u1eadp";
    public static final String inputLabel = "N\u1ed9i dung";
    public static final String inputHint = "Nh\u1eadp r\u1ed3i ch\u1ecdn OK";
    public static final String inputPrompt = "Nh\u1eadp ID:";
    public static final String numberPrompt = "Nh\u1eadp s\u1ed1:";
    public static final String textPrompt = "Nh\u1eadp tin nh\u1eafn:";
    /**
     * A two-character prefix, ">" and a space, put before status lines.
     */
    public static final String statusPrefix = "> ";

    // ---- Game picker, rooms and tables -----------------------------------------------------

    public static final String helpLabel = "H\u01b0\u1edbng d\u1eabn";
    /**
     * gameStartLabel and advanceLabel hold the same texts as start and cmdNext.
     */
    public static final String gameStartLabel = "B\u1eaft \u0111\u1ea7u";
    public static final String advanceLabel = "Ti\u1ebfp";
    public static final String playTurnLabel = "\u0110\u00e1nh";
    /** Non-owner's right key: toggles ready (it blinks while not ready). */
    public static final String readyLabel = "S\u1eb5n s\u00e0ng";
    /** Shown on that key once ready. */
    public static final String unreadyLabel = "H\u1ee7y s\u1eb5n s\u00e0ng";
    public static final String optionsLabel = "T\u00f9y ch\u1ecdn";
    /** Opens the owner's list of players to remove. */
    public static final String kickLabel = "M\u1eddi ra";
    public static final String notReadyMessage = "Ch\u01b0a \u0111\u1ee7 ng\u01b0\u1eddi s\u1eb5n s\u00e0ng";
    public static final String quitConfirm = "B\u1ea1n mu\u1ed1n r\u1eddi b\u00e0n?";
    public static final String resultStatus = "Xong";
    /**
     * leftSuffix and turnsSuffix begin with a space so they append straight to a value: a player
     * name + leftSuffix, or a count + turnsSuffix.
     */
    public static final String leftSuffix = " \u0111\u00e3 r\u1eddi b\u00e0n";
    public static final String turnsSuffix = " l\u01b0\u1ee3t";
    /**
     * Three labels at indexes 0 to 2.
     */
    public static final String[] codeLabels = {"M\u00e3 1", "M\u00e3 2", "M\u00e3 3"};
    public static final String myTurnBanner = "L\u01b0\u1ee3t c\u1ee7a b\u1ea1n";
    public static final String opponentTurnBanner = "L\u01b0\u1ee3t \u0111\u1ed1i th\u1ee7";
    /**
     * This block of upper-case constants holds the in-game texts; EAT_LABEL and EAT_TEXT share one
     * text, and LAY_DOWN_SHOUT is LAY_DOWN_TEXT followed by "!".
     */
    public static final String EAT_LABEL = "\u0102n";
    public static final String DRAW_LABEL = "B\u1ed1c";
    public static final String WIN_LABEL = "\u00d9";
    public static final String PASS_TEXT = "B\u1ecf l\u01b0\u1ee3t";
    public static final String LAY_DOWN_SHOUT = "H\u1ea1!";
    public static final String LAY_DOWN_TEXT = "H\u1ea1";
    public static final String EAT_TEXT = "\u0102n";
    public static final String EATEN_TEXT = "B\u1ecb \u0103n";
    public static final String TOO_MANY_SELECTED = "Ch\u1ecdn qu\u00e1 nhi\u1ec1u qu\u00e2n";
    public static final String NONE_SELECTED = "Ch\u01b0a ch\u1ecdn qu\u00e2n";
    public static final String CANNOT_BREAK_SET = "Kh\u00f4ng th\u1ec3 t\u00e1ch ph\u1ecfm";
    public static final String DISCARD_FAILED = "Kh\u00f4ng \u0111\u00e1nh \u0111\u01b0\u1ee3c qu\u00e2n n\u00e0y";
    public static final String NOT_YOUR_TURN = "Ch\u01b0a \u0111\u1ebfn l\u01b0\u1ee3t b\u1ea1n";
    public static final String MELD_REJECTED = "Kh\u00f4ng h\u1ea1 \u0111\u01b0\u1ee3c";
    public static final String INVALID_MELD = "Ph\u1ecfm kh\u00f4ng h\u1ee3p l\u1ec7";
    /**
     * The message embeds the digit 5 in its text, and TOO_FEW embeds the digit 2, so changing
     * those limits in the game logic means editing these texts too.
     */
    public static final String TOO_MANY_MELDS = "Ch\u1ec9 ch\u1ecdn t\u1ed1i \u0111a 5 qu\u00e2n";
    public static final String TOO_FEW = "C\u1ea7n \u00edt nh\u1ea5t 2 qu\u00e2n";
    /** Sound prompt: with sound, louder, with vibration. */
    public static final String[] soundChoices = {"C\u00f3 \u00e2m thanh", "\u00c2m thanh l\u1edbn", "\u00c2m thanh v\u00e0 rung"};
    /**
     * Kept apart from soundChoices, which has three entries at indexes 0 to 2.
     */
    public static final String soundOff = "T\u1eaft \u00e2m thanh";
    public static final String stakeLabel = "\u0110\u1eb7t c\u01b0\u1ee3c";
    public static final String tableOptionsLabel = "Lu\u1eadt b\u00e0n";
    public static final String playersLabel = "Ng\u01b0\u1eddi ch\u01a1i";
    /**
     * INVALID_PLAY and CANNOT_BEAT are the rejection messages for a played hand.
     */
    public static final String INVALID_PLAY = "B\u00e0i kh\u00f4ng h\u1ee3p l\u1ec7";
    public static final String CANNOT_BEAT = "B\u00e0i kh\u00f4ng ch\u1eb7n \u0111\u01b0\u1ee3c";
    public static final String passwordPrompt = "M\u1eadt kh\u1ea9u b\u00e0n:";
    public static final String joinByNumberLabel = "V\u00e0o b\u00e0n s\u1ed1";
    public static final String createTableLabel = "T\u1ea1o b\u00e0n";
    /**
     * emptyList stands in for a list with no entries; noTableScreen is used when a game has no
     * table screen.
     */
    public static final String emptyList = "Kh\u00f4ng c\u00f3";
    public static final String noTableScreen = "Ch\u01b0a c\u00f3 b\u00e0n cho tr\u00f2 n\u00e0y";
    public static final String kickedMessage = "B\u1ea1n \u0111\u00e3 b\u1ecb m\u1eddi ra kh\u1ecfi b\u00e0n";
    /** Help per game, indexed like the game picker: Ti\u1ebfn L\u00ean, Ph\u1ecfm, Caro, C\u1edd T\u01b0\u1edbng. */
    public static final String[] tableHelp = {
        "Ti\u1ebfn L\u00ean: 4/6 di chuy\u1ec3n, 2 ch\u1ecdn b\u00e0i, 8 b\u1ecf ch\u1ecdn. Ph\u00edm ph\u1ea3i \u0111\u00e1nh, ph\u00edm gi\u1eefa b\u1ecf l\u01b0\u1ee3t.",
        "Ph\u1ecfm: 4/6 di chuy\u1ec3n, 2 \u0111\u00e1nh d\u1ea5u, 8 b\u1ecf \u0111\u00e1nh d\u1ea5u. Ph\u00edm m\u1ec1m: \u0103n, b\u1ed1c, \u0111\u00e1nh, h\u1ea1.",
        "Caro: 2/4/6/8 di chuy\u1ec3n, 5 ho\u1eb7c ph\u00edm ph\u1ea3i \u0111\u1eb7t qu\u00e2n. N\u0103m qu\u00e2n li\u1ec1n h\u00e0ng th\u00ec th\u1eafng.",
        "C\u1edd T\u01b0\u1edbng: ch\u01b0a c\u00f3."
    };

    // ---- World, city map and players -------------------------------------------------------

    public static final String cityTab = "Th\u00e0nh ph\u1ed1";
    /**
     * This constant and the next five are the house-editing menu texts; homeOccupied is the
     * message for a cell that is already taken.
     */
    public static final String home = "Nh\u00e0";
    public static final String homeEdit = "S\u1eeda nh\u00e0";
    public static final String homeMove = "Di chuy\u1ec3n";
    public static final String homeTurn = "Xoay";
    public static final String homeWalk = "\u0110\u1ebfn \u0111\u00e2y";
    public static final String homeOccupied = "Ch\u1ed7 n\u00e0y \u0111\u00e3 c\u00f3 \u0111\u1ed3";
    public static final String history = "L\u1ecbch s\u1eed";
    public static final String info = "Th\u00f4ng tin";
    public static final String trade = "Giao d\u1ecbch";
    public static final String chat = "Tr\u00f2 chuy\u1ec7n";
    public static final String invite = "M\u1eddi";
    public static final String report = "B\u00e1o c\u00e1o";
    public static final String visit = "Th\u0103m";
    public static final String follow = "Theo";
    public static final String map = "B\u1ea3n \u0111\u1ed3";
    public static final String items = "V\u1eadt ph\u1ea9m";
    /**
     * Holds a single fixed text, not a pair, so a screen toggling this option keeps the same label
     * in both states.
     */
    public static final String auto = "T\u1eaft t\u1ef1 \u0111\u1ed9ng";
    public static final String profile = "H\u1ed3 s\u01a1";
    public static final String shop = "C\u1eeda h\u00e0ng";
    public static final String organize = "S\u1eafp x\u1ebfp";
    public static final String use = "D\u00f9ng";
    public static final String buy = "Mua";
    public static final String exchange = "\u0110\u1ed5i";
    public static final String accept = "\u0110\u1ed3ng \u00fd";
    public static final String decline = "T\u1eeb ch\u1ed1i";
    /**
     * addFriend ends with a colon and befriend does not; both share the same leading word.
     */
    public static final String addFriend = "K\u1ebft b\u1ea1n:";
    public static final String befriend = "K\u1ebft b\u1ea1n";
    public static final String ride = "L\u00ean xe";
    public static final String clanMember = "Th\u00e0nh vi\u00ean";
    public static final String you = "B\u1ea1n";
    public static final String optionsTitle = "T\u00f9y ch\u1ecdn";
    public static final String tradeTitle = "Giao d\u1ecbch";
    /**
     * Ends with a space so that travelPrompt + a destination name reads naturally, followed by
     * travelQuestion.
     */
    public static final String travelPrompt = "\u0110i \u0111\u1ebfn ";
    public static final String travelQuestion = "B\u1ea1n c\u00f3 ch\u1eafc kh\u00f4ng?";
    public static final String regionFull = "Khu v\u1ef1c \u0111\u00e3 \u0111\u1ea7y";
    /**
     * Four region names at indexes 0 to 3.
     */
    public static final String[] regionNames = {"Khu 1", "Khu 2", "Khu 3", "Khu 4"};
    /**
     * Four compass labels, in the order the existing comment lists the directions.
     */
    public static final String[] compassLabels = {"B\u1eafc", "\u0110\u00f4ng", "Nam", "T\u00e2y"};
    /**
     * Padded with a space on each side, so a + fightWord + b needs no extra spaces; gaveWord and
     * toWord carry no spaces, so the caller must add them.
     */
    public static final String fightWord = " \u0111\u1ea5u v\u1edbi ";
    public static final String gaveWord = "t\u1eb7ng";
    public static final String toWord = "cho";
    /**
     * moneyPrefix + 120 + currencySuffix gives the prefix, then "120", then " xu"; balancePrefix
     * and balanceSuffix follow the same pattern.
     */
    public static final String moneyPrefix = "Ti\u1ec1n: ";
    public static final String currencySuffix = " xu";
    public static final String balancePrefix = "S\u1ed1 d\u01b0: ";
    public static final String balanceSuffix = " xu";
    /**
     * buyConfirm and logoutConfirm are yes/no questions, each ending in a question mark.
     */
    public static final String buyConfirm = "B\u1ea1n mu\u1ed1n mua?";
    public static final String logoutConfirm = "B\u1ea1n mu\u1ed1n \u0111\u0103ng xu\u1ea5t?";
    public static final String passwordTitle = "\u0110\u1ed5i m\u1eadt kh\u1ea9u";
    public static final String passwordHint = "M\u1eadt kh\u1ea9u c\u0169, m\u1eadt kh\u1ea9u m\u1edbi v\u00e0 nh\u1eadp l\u1ea1i";
    public static final String settingsTitle = "C\u00e0i \u0111\u1eb7t";
    public static final String settingsText = "Ch\u1ecdn c\u00e0i \u0111\u1eb7t";
    /**
     * Ends with a space so the rank name from rankNames can be appended directly.
     */
    public static final String rankLoadingLabel = "\u0110ang t\u1ea3i b\u1ea3ng x\u1ebfp h\u1ea1ng ";
    /**
     * Eight entries at indexes 0 to 7; entries 1 to 4 share their text with the game names used in
     * tableHelp.
     */
    public static final String[] rankNames = {
        "Cao th\u1ee7", "Ti\u1ebfn L\u00ean", "Ph\u1ecfm", "Caro", "C\u1edd T\u01b0\u1edbng", "Gi\u00e0u c\u00f3", "C\u1ea5p \u0111\u1ed9", "Bang h\u1ed9i"
    };
    /** One name per '1' cell of the city map, in row order. */
    public static final String[] cityNames = {
        "H\u00e0 N\u1ed9i", "H\u1ea3i Ph\u00f2ng", "Hu\u1ebf", "\u0110\u00e0 N\u1eb5ng", "S\u00e0i G\u00f2n", "C\u1ea7n Th\u01a1",
        "Nha Trang", "V\u0169ng T\u00e0u"
    };
    /**
     * failText and critText are the two attack outcome texts.
     */
    public static final String failText = "Tr\u01b0\u1ee3t";
    public static final String critText = "Ch\u00ed m\u1ea1ng";
    /**
     * Two labels, each ending in ": ", ready to take a number after them.
     */
    public static final String[] statLabels = {"C\u00f4ng: ", "Th\u1ee7: "};
    /** Health, strength, defense, agility, intellect, luck. */
    public static final String[] statNames = {
        "M\u00e1u: ", "S\u1ee9c m\u1ea1nh: ", "Ph\u00f2ng th\u1ee7: ", "Nhanh nh\u1eb9n: ", "Tr\u00ed tu\u1ec7: ", "May m\u1eafn: "
    };
    /**
     * Shown under the profile to invite selecting it.
     */
    public static final String profileHint = "Ch\u1ecdn \u0111\u1ec3 xem th\u00eam";
    /**
     * Two entries, indexed by the character mode 0 or 1.
     */
    public static final String[] modeNames = {"Nam", "N\u1eef"};
    /**
     * buildTitle is used for character creation; the four category labels below each end in ": ".
     */
    public static final String buildTitle = "T\u1ea1o nh\u00e2n v\u1eadt";
    public static final String category50Label = "T\u00f3c: ";
    public static final String category30Label = "M\u1eb7t: ";
    public static final String category20Label = "\u00c1o: ";
    public static final String category10Label = "Qu\u1ea7n: ";
    /**
     * infoLabel and detailLabel end in ": " for a value to follow.
     */
    public static final String infoLabel = "\u0110i\u1ec3m: ";
    public static final String detailLabel = "Chi ti\u1ebft: ";
    /**
     * returnPrompt, firstVisitPrompt and visitedNotice are shown around visiting places.
     */
    public static final String returnPrompt = "Quay v\u1ec1 menu?";
    public static final String firstVisitPrompt = "L\u1ea7n \u0111\u1ea7u \u0111\u1ebfn \u0111\u00e2y. V\u00e0o xem?";
    public static final String visitedNotice = "B\u1ea1n \u0111\u00e3 xem r\u1ed3i";
    /**
     * reportPrompt is the hint above the report text field.
     */
    public static final String reportPrompt = "Nh\u1eadp n\u1ed9i dung";

    // ---- Chat and friend lists -------------------------------------------------------------

    public static final String newChannelLabel = "Chung";
    /**
     * Ends with a space so channelPrefix + a player name forms the channel title.
     */
    public static final String channelPrefix = "Tr\u00f2 chuy\u1ec7n v\u1edbi ";
    /**
     * toggleNoticeStart + toggleNoticeMiddle + a name builds one notice; each part ends with a
     * space to keep the words apart.
     */
    public static final String toggleNoticeStart = "B\u1ea1n ";
    public static final String toggleNoticeMiddle = "\u0111\u00e3 k\u1ebft b\u1ea1n v\u1edbi ";
    /** Removed-from, added-to, remove, add, refresh, show list. */
    public static final String[] listMenu = {
        "\u0110\u00e3 x\u00f3a kh\u1ecfi danh s\u00e1ch: ",
        "\u0110\u00e3 th\u00eam v\u00e0o danh s\u00e1ch: ",
        "X\u00f3a kh\u1ecfi danh s\u00e1ch",
        "Th\u00eam v\u00e0o danh s\u00e1ch",
        "L\u00e0m m\u1edbi",
        "Xem danh s\u00e1ch"
    };

    // ---- Items, shop and payment -----------------------------------------------------------

    public static final String priceLabel = "Gi\u00e1: ";
    /**
     * This price label and the others below end in ": " so a number can follow them directly.
     */
    public static final String ownedLabel = "\u0110ang c\u00f3: ";
    public static final String quantityLabel = "S\u1ed1 l\u01b0\u1ee3ng: ";
    public static final String totalLabel = "T\u1ed5ng: ";
    public static final String buyPriceLabel = "Gi\u00e1 mua: ";
    public static final String levelLabel = "C\u1ea5p: ";
    /**
     * Holds the same text as priceLabel.
     */
    public static final String skillLabel = "Gi\u00e1: ";
    /**
     * Ends with a space so skillTitles + skillNames[0] or skillTitles + skillNames[1] forms the
     * title of either of the two packages.
     */
    public static final String skillTitles = "G\u00f3i ";
    public static final String[] skillNames = {"nh\u1ecf", "l\u1edbn"};
    /**
     * unitSuffix and coinUnit hold the same text as currencySuffix and SOLD_SUFFIX; goldUnit and
     * levelSuffix likewise begin with a space.
     */
    public static final String unitSuffix = " xu";
    public static final String coinUnit = " xu";
    public static final String goldUnit = " v\u00e0ng";
    public static final String levelSuffix = " c\u1ea5p";
    /**
     * useItemPrompt and confirmUseItem hold the same text as itemActionPrompts[0].
     */
    public static final String useItemPrompt = "D\u00f9ng v\u1eadt ph\u1ea9m n\u00e0y?";
    public static final String confirmUseItem = "D\u00f9ng v\u1eadt ph\u1ea9m n\u00e0y?";
    /** Prompt per item list mode: own items, shop items, and server actions 2 and 3. */
    public static final String[] itemActionPrompts = {
        "D\u00f9ng v\u1eadt ph\u1ea9m n\u00e0y?", "L\u1ea5y l\u1ea1i v\u1eadt ph\u1ea9m n\u00e0y?", "B\u00e1n v\u1eadt ph\u1ea9m n\u00e0y?", "Mua v\u1eadt ph\u1ea9m n\u00e0y?"
    };
    /**
     * Ends with a space so the item's name can follow it.
     */
    public static final String itemUnavailablePrefix = "Kh\u00f4ng d\u00f9ng \u0111\u01b0\u1ee3c ";
    public static final String noItemMessage = "Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m";
    /**
     * Shown while the shop is opening; the trailing dots are part of the text.
     */
    public static final String shopLabel = "\u0110ang m\u1edf c\u1eeda h\u00e0ng...";
    /** Shop list, two-option list, player info page. */
    public static final String[] panelTexts = {"C\u1eeda h\u00e0ng", "T\u00f9y ch\u1ecdn", "Th\u00f4ng tin"};
    /**
     * Two entries at indexes 0 and 1.
     */
    public static final String[] optionNames = {"T\u00f9y ch\u1ecdn 1", "T\u00f9y ch\u1ecdn 2"};
    /** [2] and [3] sit above the card serial and card code fields. */
    public static final String[] iconNames = {"Lo\u1ea1i th\u1ebb:", "M\u1ec7nh gi\u00e1:", "S\u1ed1 seri:", "M\u00e3 th\u1ebb:"};
    /** Both card fields must be filled. */
    public static final String[] errorMessages = {"Ch\u01b0a nh\u1eadp s\u1ed1 seri", "Ch\u01b0a nh\u1eadp m\u00e3 th\u1ebb"};
    /** A shop entry holding this is a web link; the placeholder becomes the player's name. */
    public static final String playerLinkMarker = "http";
    /**
     * A six-character token; every occurrence of it in a link entry is replaced by the player's
     * name before the page opens.
     */
    public static final String playerNamePlaceholder = "%name%";
    /**
     * The question asked before a web link is opened.
     */
    public static final String openLinkTitle = "M\u1edf trang web?";

    // ---- Farm ------------------------------------------------------------------------------

    /** City menu entry that opens one's own farm. */
    public static final String farm = "N\u00f4ng tr\u1ea1i";
    /**
     * BUY and SELL hold the same texts as buy above and as the sell wording inside
     * itemActionPrompts.
     */
    public static final String BUY = "Mua";
    public static final String SELL = "B\u00e1n";
    /**
     * ALREADY_PICKED and PICKED are the harvest texts, one for each case.
     */
    public static final String ALREADY_PICKED = "\u0110\u00e3 thu ho\u1ea1ch r\u1ed3i";
    public static final String PICKED = "Thu ho\u1ea1ch";
    public static final String NO_SEEDS = "Kh\u00f4ng c\u00f3 h\u1ea1t gi\u1ed1ng";
    public static final String PLANT_ALL = "Tr\u1ed3ng h\u1ebft";
    public static final String CLEAR_PLOT = "D\u1ecdn \u0111\u1ea5t";
    public static final String NONE_LEFT = "\u0110\u00e3 h\u1ebft";
    /**
     * NEEDS_FOOD, NEEDS_WATER, IS_READY and LOW_ENERGY are the one-word status texts for a farm
     * cell.
     */
    public static final String NEEDS_FOOD = "\u0110\u00f3i";
    public static final String NEEDS_WATER = "Kh\u00e1t";
    public static final String IS_READY = "\u0110\u00e3 l\u1edbn";
    public static final String LOW_ENERGY = "Y\u1ebfu";
    /**
     * ITEM_50_NAME and ITEM_51_NAME name the two farm items.
     */
    public static final String ITEM_50_NAME = "Ph\u00e2n b\u00f3n";
    public static final String ITEM_51_NAME = "Thu\u1ed1c s\u00e2u";
    public static final String PLAYER_NOT_FOUND = "Kh\u00f4ng t\u00ecm th\u1ea5y ng\u01b0\u1eddi ch\u01a1i";
    /**
     * The four tab titles of the farm storage frame.
     */
    public static final String TAB_SEEDS = "H\u1ea1t gi\u1ed1ng";
    public static final String TAB_ITEMS = "V\u1eadt ph\u1ea9m";
    public static final String TAB_STOCK = "Kho";
    public static final String TAB_INVENTORY = "T\u00fai \u0111\u1ed3";
    /**
     * Shown when the player acts on land that belongs to someone else.
     */
    public static final String NOT_OWNER = "Kh\u00f4ng ph\u1ea3i \u0111\u1ea5t c\u1ee7a b\u1ea1n";
    public static final String LEAVE_PROMPT = "R\u1eddi n\u00f4ng tr\u1ea1i?";
    /**
     * SOLD_PREFIX + 300 + SOLD_SUFFIX gives the prefix, then "300", then " xu"; the prefix ends
     * with a space so the amount sits apart.
     */
    public static final String SOLD_PREFIX = "B\u00e1n \u0111\u01b0\u1ee3c ";
    public static final String SOLD_SUFFIX = " xu";
    /**
     * CLEAR_CONFIRM and ITEM_NOTICE are yes/no questions.
     */
    public static final String CLEAR_CONFIRM = "D\u1ecdn \u00f4 \u0111\u1ea5t n\u00e0y?";
    public static final String ITEM_NOTICE = "B\u1ecf v\u1eadt ph\u1ea9m n\u00e0y?";

    /**
     * Private and empty, so the class is never instantiated and every member is reached
     * statically.
     */
    private Strings() {
    }
}
