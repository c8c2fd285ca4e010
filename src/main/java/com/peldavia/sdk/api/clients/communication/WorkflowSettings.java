/*
 * Holds one workflow's settings as a mutable bean: identity and display data (id, name, group,
 * icon bytes with a timestamp string, page limits), five scan option groups, three scan behaviour
 * flags and two arrays of QuestionSettings. Each option group pairs an int current value and a
 * lock flag with one boolean per selectable option, and the class stores these independently,
 * never deriving one from another. Every getter and setter reads or writes its field directly,
 * with no validation or copying, so arrays passed in or handed out are shared with the caller.
 * dispose() drops the reference data and disposes each question, leaving primitive fields and
 * IconTimestamp unchanged.
 */
package com.peldavia.sdk.api.clients.communication;

public class WorkflowSettings {
    /**
     * Only the implicit no-argument constructor exists, so a new instance starts with every int at
     * 0, every boolean false and every reference null until its setter runs, and the getters
     * return those defaults as they are.
     */
    private int Id;
    private String Name;
    private String Group;
    /**
     * Raw icon bytes; the setter keeps the caller's array object, so later writes to that array
     * show through getIcon.
     */
    private byte[] Icon;
    /**
     * MinPages and MaxPages are plain ints with no ordering enforced: after setMinPages(5) and
     * setMaxPages(2) the getters return 5 and 2 unchanged.
     */
    private int MinPages;
    private int MaxPages;
    /**
     * Stored as an opaque string and never parsed here; dispose clears the icon bytes but leaves
     * this value in place.
     */
    private String IconTimestamp;

    // Color options
    private int Color;
    /**
     * Each option group below has the same layout: an int current value, a lock flag, then one
     * boolean per option. The lock is stored on its own, and setting it changes no other field.
     */
    private boolean ColorLock;
    /**
     * The per-option flags are not mutually exclusive here, so ColorAuto and ColorColor can both
     * be true at once, and nothing reconciles them with the Color value.
     */
    private boolean ColorAuto;
    private boolean ColorBlackWhite;
    private boolean ColorGrayscale4;
    private boolean ColorGrayscale8;
    private boolean ColorColor;
    private boolean ColorAutoBlackWhite;

    // Resolution options
    private int Resolution;
    /**
     * As with ColorLock, this is set and read without touching Resolution or the resolution flags.
     */
    private boolean ResolutionLock;
    /**
     * One flag per resolution option; any number of them may be true together.
     */
    private boolean Resolution75;
    private boolean Resolution100;
    private boolean Resolution150;
    private boolean Resolution200;
    private boolean Resolution200x400;
    private boolean Resolution300;
    private boolean Resolution400;
    private boolean Resolution600;

    // Type options
    private int Type;
    /**
     * Independent of Type and the type flags, as with the other lock fields.
     */
    private boolean TypeLock;
    private boolean TypeAuto;
    private boolean TypeText;
    private boolean TypeTextAndPhoto;
    private boolean TypePrinted;
    private boolean TypePhoto;
    private boolean TypeMixed;
    private boolean TypeGraphics;

    // Side options
    private int Side;
    /**
     * Independent of Side and the side flags below.
     */
    private boolean SideLock;
    private boolean SideAuto;
    private boolean SideFlatbed;
    private boolean SideADF;
    private boolean SideDuplex;
    private boolean SideAutoDuplex;
    private boolean SideSimplex;
    private boolean SideADFFront;
    private boolean SideADFRear;
    private boolean SideADFDuplex;
    private boolean SidePlaten;
    private boolean SideDuplexShort;
    private boolean SideDuplexLong;
    private boolean SideSheetfed;
    /**
     * Read through SideBook() rather than an is-prefixed getter, unlike most flags in this group.
     */
    private boolean SideBook;
    /**
     * Read through SideDuplexTumble(), which also lacks the is prefix the other side getters use.
     */
    private boolean SideDuplexTumble;

    // Size options
    private int Size;
    /**
     * Independent of Size and the size flags, as with the other lock fields.
     */
    private boolean SizeLock;
    private boolean SizeAuto;
    private boolean SizeMultiAuto;
    private boolean SizeMixed;
    private boolean SizeA3;
    private boolean SizeA4;
    private boolean SizeA4R;
    private boolean SizeA5;
    private boolean SizeA5R;
    private boolean SizeA6;
    private boolean SizeA6R;
    private boolean SizeB4;
    private boolean SizeB5;
    private boolean SizeB5R;
    private boolean SizeB6;
    private boolean SizeB6R;
    private boolean SizeLetter;
    private boolean SizeLegal;
    private boolean SizeStatement;
    private boolean SizeFolio;
    private boolean SizeInvoice;
    private boolean SizeMax;
    private boolean SizeLongPaper;
    private boolean SizeExecutive;


    // Scan behaviour
    private boolean OneClickScan;
    /**
     * The scan behaviour flags default to false and have no link to each other or to the option
     * groups above.
     */
    private boolean ContinuousScan;
    private boolean ScanPreview;


    /**
     * Kept separate from Questions: no method copies between the two arrays, yet dispose empties
     * both the same way.
     */
    private QuestionSettings[] QuestionsJson;
    /**
     * Held by reference, so the array a caller passed to setQuestions is the same object dispose
     * later clears.
     */
    private QuestionSettings[] Questions;

    /**
     * Clears the reference data and disposes every question. Primitive fields and IconTimestamp
     * keep their values, so getters such as getId still answer after this call. A second call only
     * reassigns null, because both arrays are already null after the first.
     */
    public void dispose() {
        Name = null;
        Group = null;
        Icon = null;
        // A null array is skipped entirely; an empty one passes through the loop without work and
        // still ends as null.
        if (Questions != null) {
            for (int i = 0; i < Questions.length; i++) {
                // For an array [q0, null, q2], q0.dispose() runs and slot 0 becomes null, slot 1
                // is only nulled, then q2.dispose() runs and slot 2 becomes null.
                if (Questions[i] != null) {
                    Questions[i].dispose();
                }
                // Slots are nulled inside the array object itself, so a caller still holding the
                // array from getQuestions or setQuestions sees only nulls afterwards.
                Questions[i] = null;
            }
            // The array reference is dropped only after every slot is cleared, so getQuestions
            // returns null from here on.
            Questions = null;
        }
        // QuestionsJson gets the same handling: each element's dispose is called and each slot
        // nulled before the field itself is dropped.
        if (QuestionsJson != null) {
            for (int i = 0; i < QuestionsJson.length; i++) {
                if (QuestionsJson[i] != null) {
                    QuestionsJson[i].dispose();
                }
                // As above, this empties the shared array object that setQuestionsJson received.
                QuestionsJson[i] = null;
            }
            QuestionsJson = null;
        }
    }


    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGroup() {
        return Group;
    }

    public void setGroup(String group) {
        Group = group;
    }

    /**
     * Returns the stored array itself, not a copy; writing into it changes this object's icon.
     */
    public byte[] getIcon() {
        return Icon;
    }

    /**
     * Keeps the given reference; passing null leaves the icon unset, the same state dispose
     * produces.
     */
    public void setIcon(byte[] icon) {
        Icon = icon;
    }

    public int getMinPages() {
        return MinPages;
    }

    /**
     * Accepts any int, including negatives and values above MaxPages.
     */
    public void setMinPages(int minPages) {
        MinPages = minPages;
    }

    public int getMaxPages() {
        return MaxPages;
    }

    /**
     * Accepts any int; no check against MinPages.
     */
    public void setMaxPages(int maxPages) {
        MaxPages = maxPages;
    }

    public String getIconTimestamp() {
        return IconTimestamp;
    }

    public void setIconTimestamp(String iconTimestamp) {
        IconTimestamp = iconTimestamp;
    }

    public int getColor() {
        return Color;
    }

    /**
     * Stores any int; the color flags are not updated.
     */
    public void setColor(int color) {
        Color = color;
    }

    public boolean isColorLock() {
        return ColorLock;
    }

    public void setColorLock(boolean colorLock) {
        ColorLock = colorLock;
    }

    public boolean isColorAuto() {
        return ColorAuto;
    }

    public void setColorAuto(boolean colorAuto) {
        ColorAuto = colorAuto;
    }

    public boolean isColorBlackWhite() {
        return ColorBlackWhite;
    }

    public void setColorBlackWhite(boolean colorBlackWhite) {
        ColorBlackWhite = colorBlackWhite;
    }

    public boolean isColorGrayscale4() {
        return ColorGrayscale4;
    }

    public void setColorGrayscale4(boolean colorGrayscale4) {
        ColorGrayscale4 = colorGrayscale4;
    }

    public boolean isColorGrayscale8() {
        return ColorGrayscale8;
    }

    public void setColorGrayscale8(boolean colorGrayscale8) {
        ColorGrayscale8 = colorGrayscale8;
    }

    public boolean isColorColor() {
        return ColorColor;
    }

    public void setColorColor(boolean colorColor) {
        ColorColor = colorColor;
    }

    public boolean isColorAutoBlackWhite() {
        return ColorAutoBlackWhite;
    }

    public void setColorAutoBlackWhite(boolean colorAutoBlackWhite) {
        ColorAutoBlackWhite = colorAutoBlackWhite;
    }

    public int getResolution() {
        return Resolution;
    }

    /**
     * Stores any int; the resolution flags keep their values.
     */
    public void setResolution(int resolution) {
        Resolution = resolution;
    }

    public boolean isResolutionLock() {
        return ResolutionLock;
    }

    public void setResolutionLock(boolean resolutionLock) {
        ResolutionLock = resolutionLock;
    }

    public boolean isResolution75() {
        return Resolution75;
    }

    public void setResolution75(boolean resolution75) {
        Resolution75 = resolution75;
    }

    public boolean isResolution100() {
        return Resolution100;
    }

    public void setResolution100(boolean resolution100) {
        Resolution100 = resolution100;
    }

    public boolean isResolution150() {
        return Resolution150;
    }

    public void setResolution150(boolean resolution150) {
        Resolution150 = resolution150;
    }

    public boolean isResolution200() {
        return Resolution200;
    }

    public void setResolution200(boolean resolution200) {
        Resolution200 = resolution200;
    }

    public boolean isResolution200x400() {
        return Resolution200x400;
    }

    public void setResolution200x400(boolean resolution200x400) {
        Resolution200x400 = resolution200x400;
    }

    public boolean isResolution300() {
        return Resolution300;
    }

    public void setResolution300(boolean resolution300) {
        Resolution300 = resolution300;
    }

    public boolean isResolution400() {
        return Resolution400;
    }

    public void setResolution400(boolean resolution400) {
        Resolution400 = resolution400;
    }

    public boolean isResolution600() {
        return Resolution600;
    }

    public void setResolution600(boolean resolution600) {
        Resolution600 = resolution600;
    }

    public int getType() {
        return Type;
    }

    /**
     * Stores any int; the type flags keep their values.
     */
    public void setType(int type) {
        Type = type;
    }

    public boolean isTypeLock() {
        return TypeLock;
    }

    public void setTypeLock(boolean typeLock) {
        TypeLock = typeLock;
    }

    public boolean isTypeAuto() {
        return TypeAuto;
    }

    public void setTypeAuto(boolean typeAuto) {
        TypeAuto = typeAuto;
    }

    public boolean isTypeText() {
        return TypeText;
    }

    public void setTypeText(boolean typeText) {
        TypeText = typeText;
    }

    public boolean isTypeTextAndPhoto() {
        return TypeTextAndPhoto;
    }

    public void setTypeTextAndPhoto(boolean typeTextAndPhoto) {
        TypeTextAndPhoto = typeTextAndPhoto;
    }

    public boolean isTypePrinted() {
        return TypePrinted;
    }

    public void setTypePrinted(boolean typePrinted) {
        TypePrinted = typePrinted;
    }

    public boolean isTypePhoto() {
        return TypePhoto;
    }

    public void setTypePhoto(boolean typePhoto) {
        TypePhoto = typePhoto;
    }

    public boolean isTypeMixed() {
        return TypeMixed;
    }

    public void setTypeMixed(boolean typeMixed) {
        TypeMixed = typeMixed;
    }

    public boolean isTypeGraphics() {
        return TypeGraphics;
    }

    public void setTypeGraphics(boolean typeGraphics) {
        TypeGraphics = typeGraphics;
    }

    public int getSide() {
        return Side;
    }

    /**
     * Stores any int; the side flags keep their values.
     */
    public void setSide(int side) {
        Side = side;
    }

    public boolean isSideLock() {
        return SideLock;
    }

    public void setSideLock(boolean sideLock) {
        SideLock = sideLock;
    }

    public boolean isSideAuto() {
        return SideAuto;
    }

    public void setSideAuto(boolean sideAuto) {
        SideAuto = sideAuto;
    }

    public boolean isSideFlatbed() {
        return SideFlatbed;
    }

    public void setSideFlatbed(boolean sideFlatbed) {
        SideFlatbed = sideFlatbed;
    }

    public boolean isSideAutoDuplex() {
        return SideAutoDuplex;
    }

    public void setSideAutoDuplex(boolean sideAutoDuplex) {
        SideAutoDuplex = sideAutoDuplex;
    }

    public boolean isSideSimplex() {
        return SideSimplex;
    }

    public void setSideSimplex(boolean sideSimplex) {
        SideSimplex = sideSimplex;
    }

    public boolean isSideADF() {
        return SideADF;
    }

    public void setSideADF(boolean sideADF) {
        SideADF = sideADF;
    }

    public boolean isSideADFFront() {
        return SideADFFront;
    }

    public void setSideADFFront(boolean sideADFFront) {
        SideADFFront = sideADFFront;
    }

    public boolean isSideADFRear() {
        return SideADFRear;
    }

    public void setSideADFRear(boolean sideADFRear) {
        SideADFRear = sideADFRear;
    }

    public boolean isSideADFDuplex() {
        return SideADFDuplex;
    }

    public void setSideADFDuplex(boolean sideADFDuplex) {
        SideADFDuplex = sideADFDuplex;
    }

    public boolean isSidePlaten() {
        return SidePlaten;
    }

    public void setSidePlaten(boolean sidePlaten) {
        SidePlaten = sidePlaten;
    }

    public boolean isSideDuplexShort() {
        return SideDuplexShort;
    }

    public void setSideDuplexShort(boolean sideDuplexShort) {
        SideDuplexShort = sideDuplexShort;
    }

    public boolean isSideDuplexLong() {
        return SideDuplexLong;
    }

    public void setSideDuplexLong(boolean sideDuplexLong) {
        SideDuplexLong = sideDuplexLong;
    }

    public boolean isSideSheetfed() {
        return SideSheetfed;
    }

    public void setSideSheetfed(boolean sideSheetfed) {
        SideSheetfed = sideSheetfed;
    }

    public boolean isSideDuplex() {
        return SideDuplex;
    }

    public void setSideDuplex(boolean sideDuplex) {
        SideDuplex = sideDuplex;
    }

    /**
     * Returns SideBook as stored; setSideBook is its only writer.
     */
    public boolean SideBook() {
        return SideBook;
    }

    public void setSideBook(boolean sideBook) {
        SideBook = sideBook;
    }

    /**
     * Returns SideDuplexTumble as stored; setSideDuplexTumble is its only writer.
     */
    public boolean SideDuplexTumble() {
        return SideDuplexTumble;
    }

    public void setSideDuplexTumble(boolean sideDuplexTumble) {
        SideDuplexTumble = sideDuplexTumble;
    }

    public int getSize() {
        return Size;
    }

    /**
     * Stores any int; the size flags keep their values.
     */
    public void setSize(int size) {
        Size = size;
    }

    public boolean isSizeLock() {
        return SizeLock;
    }

    public void setSizeLock(boolean sizeLock) {
        SizeLock = sizeLock;
    }

    public boolean isSizeAuto() {
        return SizeAuto;
    }

    public void setSizeAuto(boolean sizeAuto) {
        SizeAuto = sizeAuto;
    }

    public boolean isSizeMultiAuto() {
        return SizeMultiAuto;
    }

    public void setSizeMultiAuto(boolean sizeMultiAuto) {
        SizeMultiAuto = sizeMultiAuto;
    }

    public boolean isSizeA3() {
        return SizeA3;
    }

    public void setSizeA3(boolean sizeA3) {
        SizeA3 = sizeA3;
    }

    public boolean isSizeA4() {
        return SizeA4;
    }

    public void setSizeA4(boolean sizeA4) {
        SizeA4 = sizeA4;
    }

    public boolean isSizeA4R() {
        return SizeA4R;
    }

    public void setSizeA4R(boolean sizeA4R) {
        SizeA4R = sizeA4R;
    }

    public boolean isSizeA5() {
        return SizeA5;
    }

    public void setSizeA5(boolean sizeA5) {
        SizeA5 = sizeA5;
    }

    public boolean isSizeA5R() {
        return SizeA5R;
    }

    public void setSizeA5R(boolean sizeA5R) {
        SizeA5R = sizeA5R;
    }

    public boolean isSizeA6() {
        return SizeA6;
    }

    public void setSizeA6(boolean sizeA6) {
        SizeA6 = sizeA6;
    }

    public boolean isSizeA6R() {
        return SizeA6R;
    }

    public void setSizeA6R(boolean sizeA6R) {
        SizeA6R = sizeA6R;
    }

    public boolean isSizeB4() {
        return SizeB4;
    }

    public void setSizeB4(boolean sizeB4) {
        SizeB4 = sizeB4;
    }

    public boolean isSizeB5() {
        return SizeB5;
    }

    public void setSizeB5(boolean sizeB5) {
        SizeB5 = sizeB5;
    }

    public boolean isSizeB5R() {
        return SizeB5R;
    }

    public void setSizeB5R(boolean sizeB5R) {
        SizeB5R = sizeB5R;
    }

    public boolean isSizeB6() {
        return SizeB6;
    }

    public void setSizeB6(boolean sizeB6) {
        SizeB6 = sizeB6;
    }

    public boolean isSizeB6R() {
        return SizeB6R;
    }

    public void setSizeB6R(boolean sizeB6R) {
        SizeB6R = sizeB6R;
    }

    public boolean isSizeStatement() {
        return SizeStatement;
    }

    public void setSizeStatement(boolean sizeStatement) {
        SizeStatement = sizeStatement;
    }

    public boolean isSizeExecutive() {
        return SizeExecutive;
    }

    public void setSizeExecutive(boolean sizeExecutive) {
        SizeExecutive = sizeExecutive;
    }

    public boolean isSizeFolio() {
        return SizeFolio;
    }

    public void setSizeFolio(boolean sizeFolio) {
        SizeFolio = sizeFolio;
    }

    public boolean isSizeInvoice() {
        return SizeInvoice;
    }

    public void setSizeInvoice(boolean sizeInvoice) {
        SizeInvoice = sizeInvoice;
    }

    public boolean isSizeLetter() {
        return SizeLetter;
    }

    public void setSizeLetter(boolean sizeLetter) {
        SizeLetter = sizeLetter;
    }

    public boolean isSizeLegal() {
        return SizeLegal;
    }

    public void setSizeLegal(boolean sizeLegal) {
        SizeLegal = sizeLegal;
    }

    public boolean isSizeMixed() {
        return SizeMixed;
    }

    public void setSizeMixed(boolean sizeMixed) {
        SizeMixed = sizeMixed;
    }

    public boolean isSizeMax() {
        return SizeMax;
    }

    public void setSizeMax(boolean sizeMax) {
        SizeMax = sizeMax;
    }

    public boolean isSizeLongPaper() {
        return SizeLongPaper;
    }

    public void setSizeLongPaper(boolean sizeLongPaper) {
        SizeLongPaper = sizeLongPaper;
    }

    /**
     * Plain flag accessors; no other method in this class reads the scan behaviour values.
     */
    public boolean isOneClickScan() {
        return OneClickScan;
    }

    public void setOneClickScan(boolean oneClickScan) {
        OneClickScan = oneClickScan;
    }

    public boolean isContinuousScan() {
        return ContinuousScan;
    }

    public void setContinuousScan(boolean continuousScan) {
        ContinuousScan = continuousScan;
    }

    public boolean isScanPreview() {
        return ScanPreview;
    }

    public void setScanPreview(boolean scanPreview) {
        ScanPreview = scanPreview;
    }

    /**
     * Returns the shared array; after dispose it is null, and any array handed out before then
     * holds only nulls.
     */
    public QuestionSettings[] getQuestionsJson() {
        return QuestionsJson;
    }

    /**
     * Stores the reference without copying, so a later dispose call nulls out the caller's array
     * slots.
     */
    public void setQuestionsJson(QuestionSettings[] questionSettings) {
        QuestionsJson = questionSettings;
    }

    /**
     * Returns the same array object setQuestions stored, or null before any set and after dispose.
     */
    public QuestionSettings[] getQuestions() {
        return Questions;
    }

    /**
     * A null argument is accepted and makes dispose skip this array; null elements inside it skip
     * dispose but are still cleared.
     */
    public void setQuestions(QuestionSettings[] questions) {
        Questions = questions;
    }
}
