package com.jalnetor.theruns;

/**
 * Wrapper class for the resources.
 */
  public final class R {
    public R() {}
    public static final class attr {
      /**
        <p>May be a reference to another resource, in the form
        "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
        or to a theme attribute in the form
        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        
        <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
        "<code>#<i>argb</i></code>",
        "<code>#<i>rrggbb</i></code>", or
        "<code>#<i>aarrggbb</i></code>".
       */
      public static final int adSize = 0x7f010000;
      /**
        <p>May be a reference to another resource, in the form
        "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
        or to a theme attribute in the form
        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        
        <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
        "<code>#<i>argb</i></code>",
        "<code>#<i>rrggbb</i></code>", or
        "<code>#<i>aarrggbb</i></code>".
       */
      public static final int adSizes = 0x7f010001;
      /**
        <p>May be a reference to another resource, in the form
        "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
        or to a theme attribute in the form
        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        
        <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
        "<code>#<i>argb</i></code>",
        "<code>#<i>rrggbb</i></code>", or
        "<code>#<i>aarrggbb</i></code>".
       */
      public static final int adUnitId = 0x7f010002;
    }
    public static final class drawable {
      public static final int ic_launcher = 0x7f020000;
    }
    public static final class integer {
      public static final int google_play_services_version = 0x7f040000;
    }
    public static final class string {
      public static final int app_name = 0x7f030008;
      public static final int common_google_play_services_unknown_issue = 0x7f030000;
      public static final int s1 = 0x7f030001;
      public static final int s2 = 0x7f030002;
      public static final int s3 = 0x7f030003;
      public static final int s4 = 0x7f030004;
      public static final int s5 = 0x7f030005;
      public static final int s6 = 0x7f030006;
      public static final int s7 = 0x7f030007;
    }
    public static final class style {
      
      public static final int GdxTheme = 0x7f050000;
      
      public static final int Theme_IAPTheme = 0x7f050001;
    }
    public static final class styleable {
      /** Attributes that can be used with a AdsAttrs.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #AdsAttrs_adSize com.jalnetor.theruns:adSize}</code></td><td></td></tr>
       <tr><td><code>{@link #AdsAttrs_adSizes com.jalnetor.theruns:adSizes}</code></td><td></td></tr>
       <tr><td><code>{@link #AdsAttrs_adUnitId com.jalnetor.theruns:adUnitId}</code></td><td></td></tr>
       </table>
       @see #AdsAttrs_adSize
       @see #AdsAttrs_adSizes
       @see #AdsAttrs_adUnitId
       */
      public static final int[] AdsAttrs = {
        0x7f010000, 0x7f010001, 0x7f010002
      };
      /**
        <p>May be a reference to another resource, in the form
        "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
        or to a theme attribute in the form
        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        
        <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
        "<code>#<i>argb</i></code>",
        "<code>#<i>rrggbb</i></code>", or
        "<code>#<i>aarrggbb</i></code>".
       @attr name com.jalnetor.theruns:adSize
       */
      public static final int AdsAttrs_adSize = 0;
      /**
        <p>May be a reference to another resource, in the form
        "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
        or to a theme attribute in the form
        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        
        <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
        "<code>#<i>argb</i></code>",
        "<code>#<i>rrggbb</i></code>", or
        "<code>#<i>aarrggbb</i></code>".
       @attr name com.jalnetor.theruns:adSizes
       */
      public static final int AdsAttrs_adSizes = 1;
      /**
        <p>May be a reference to another resource, in the form
        "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
        or to a theme attribute in the form
        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        
        <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
        "<code>#<i>argb</i></code>",
        "<code>#<i>rrggbb</i></code>", or
        "<code>#<i>aarrggbb</i></code>".
       @attr name com.jalnetor.theruns:adUnitId
       */
      public static final int AdsAttrs_adUnitId = 2;
    };
  }
