package me.dm7.barcodescanner.zbar;

public final class R {
  private R() {}

  public static final class attr {
    public static final int borderAlpha = 0x7f03005b;
    public static final int borderColor = 0x7f03005c;
    public static final int borderLength = 0x7f03005d;
    public static final int borderWidth = 0x7f03005e;
    public static final int cornerRadius = 0x7f0300ec;
    public static final int finderOffset = 0x7f030168;
    public static final int laserColor = 0x7f0301d3;
    public static final int laserEnabled = 0x7f0301d4;
    public static final int maskColor = 0x7f030232;
    public static final int roundedCorner = 0x7f0302fe;
    public static final int shouldScaleToFill = 0x7f030318;
    public static final int squaredFinder = 0x7f03032d;

    private attr() {}
  }

  public static final class color {
    public static final int viewfinder_border = 0x7f050142;
    public static final int viewfinder_laser = 0x7f050143;
    public static final int viewfinder_mask = 0x7f050144;

    private color() {}
  }

  public static final class integer {
    public static final int viewfinder_border_length = 0x7f090017;
    public static final int viewfinder_border_width = 0x7f090018;

    private integer() {}
  }

  public static final class styleable {
    public static final int[] BarcodeScannerView = {
            0x7f03005b, 0x7f03005c, 0x7f03005d, 0x7f03005e,
            0x7f0300ec, 0x7f030168, 0x7f0301d3, 0x7f0301d4,
            0x7f030232, 0x7f0302fe, 0x7f030318, 0x7f03032d
    };
    public static final int BarcodeScannerView_borderAlpha = 0;
    public static final int BarcodeScannerView_borderColor = 1;
    public static final int BarcodeScannerView_borderLength = 2;
    public static final int BarcodeScannerView_borderWidth = 3;
    public static final int BarcodeScannerView_cornerRadius = 4;
    public static final int BarcodeScannerView_finderOffset = 5;
    public static final int BarcodeScannerView_laserColor = 6;
    public static final int BarcodeScannerView_laserEnabled = 7;
    public static final int BarcodeScannerView_maskColor = 8;
    public static final int BarcodeScannerView_roundedCorner = 9;
    public static final int BarcodeScannerView_shouldScaleToFill = 10;
    public static final int BarcodeScannerView_squaredFinder = 11;

    private styleable() {}
  }
}
