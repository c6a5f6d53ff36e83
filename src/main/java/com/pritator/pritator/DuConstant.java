/*
 * Holds the SDK's settings in one shared instance that is created eagerly. init reads the host
 * app's version code, then reads the license and channel strings from the application's manifest
 * meta-data through PackageManager. The getters return whatever those reads stored. Until init
 * runs with a Context, all three getters return empty strings. A failed lookup stores empty values
 * (or, for the version, keeps the previous value) instead of throwing to the caller. The static
 * HTML strings declared alongside are fixed markup that none of the methods here read or change.
 */
package com.pritator.pritator;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 保存设置的常量参数
 *
 */
public class DuConstant {
    /**
     * SDK的版本号 V1.0.0
     */
    public static final String SDK_VER = "1.0.0";


    /**
     * Filled from the "app_license" meta-data key. It starts empty, so getLicense returns ""
     * before init.
     */
    private String license = "";     //license码
    /**
     * Filled from the "app_chanel" meta-data key, spelled exactly as the code reads it, and
     * returned by getLc.
     */
    private String channel = "";     //渠道
    /**
     * Holds the package version code as text, for example version code 12 is stored as "12", and
     * is returned by getAc.
     */
    private String versionCode = ""; //应用版本

    /**
     * Because it is static final and set to a literal, this is a compile-time constant: code that
     * reads it gets the value true built in, and it cannot change at run time.
     */
    public static final boolean isPritaTor = true;
    /**
     * Created when the class loads, so getInstance needs no null check or locking, and every
     * caller shares the same three fields.
     */
    private static DuConstant instance = new DuConstant();

    //不跳转时使用的广告HTML
    public static String NOT_JUMP="<script type=\"text/javascript\">rubicon_cb = Math.random(); rubicon_rurl = document.referrer; if(top.location==document.location){rubicon_rurl = document.location;} rubicon_rurl = escape(rubicon_rurl);\n" +
                                                            "window.rubicon_ad = \"3450172\" + \".\" + \"js\"; window.rubicon_creative = \"3563774\" + \".\" + \"js\"; document.write(\"<div style=\\\"width: 0; height: 0; overflow: hidden;\\\"><img border=\\\"0\\\" width=\\\"1\\\" height=\\\"1\\\" src=\\\"http://beacon-apac-hkg1.rubiconproject.com/beacon/d/a3d34564-f379-4a4a-9f43-75d126522bc3?accountId=16684&siteId=142842&zoneId=663636&e=6A1E40E384DA563BD159BB1792FED69D88BB2E28E200908B7C5EC116238ACF636D35BDFFF6525D5507074D90AF11D48FDB7E91AA023F94721299A1074586AF251A8687C87E600DD1D1AC514738C797601FF89AD98225D20B279DD146728F2C0D741BBFDDAE1E50E51F6B49A5B338C53C56C1BDE0CCADBC1CE0F02C462F02EB9C1DB897868E29E388D4848AB588B668CC4E26BA1F491ED8FA3321A4BB317E8D11\\\" alt=\\\"\\\" /></div>\\n\\n\"); rubicon_tag_code = \"%3cscript%20type=%22text/javascript%22%20src=%22https://pr.ybp.yahoo.com/ab/secure/true/imp/evBWVyzNizQTXC0cNozcs1BDtlKYLdFrGMtr8n_kdfZyk1MKjVJdFPYvENzE_yZLrVSN4QXaPRGYWvYb0On-KdlZf2pnDDx0Tcu-9Z68PDINbaHK8w_cBXylhjMQx-aEfFBl_ooc2beaz6uf31H9zcJcrAHZmYATDd8Na8kVdgFwyoxNrfj1ILgf0Z5zz2RSc47dmD_EREj9S8LEHOxLFW5qfqRHbsVPYPoOa_dZqpqU-fz3iDXIj4ALG8wojRbdOy265L4nNnetIyS1FXKtvaO_6hwSFP8LrjedzU3OTFCHpzWGtPtDC5d_bL15ILd5Qocqz9QK6FIrWkoiSB8H3Dd4HtLTr2oXgAXJCi82VeSI0dNtEuVxWWFQzhLlsl8UR6avhSG_JXDd5TaONonpInUgA_Zp6PUwRZDW3bTADmGHnvJyhuRPd9qsjJlvpFtxFAuKQgtaet_A7T1BT_y9LIO0OimNa8qSs_6_EklW39Mm8XSH5GmSmpzzwGuCc5qUnJfQUF14JmHnn1oMXIm6dKNPziFUTR8QXsIW81rmSRjYJFBco1hNbefTU8c6r-Bs0_8fAMwopjAeB97855_tJHoBlxJfbd8Gb3rHIYUx0u9DgAEGYMP9Y1Tp4y5yHrnfb4fEQEWma-9p4sW98Hmj7ldIK0udWKLV-ouC5JnOy2_S0BNySB94tUjAwdrNxvvFd3pa-W7_J7cQ-PnNWhZRaD6iCFgx1DF--5xF7910_0hxKhHU5rHbxFjkgmKgvwUQPyHLo6r0TUmwHiS0GIokaezabHAyIwxW-tWETCzqXsdw3y_0iWRQUoTSnmHCvQrKx38SsrhkVhUlWfXzZ_fP9y2wP6hDTejg7OfJ69gGhdAiY2oBeu2Ybw/wp/7F6376A5D03C0564%22%3e%3c/script%3e\"; rubicon_tag_code = rubicon_tag_code.replace(/##RUBICON_CB##/g,rubicon_cb); document.write(unescape(rubicon_tag_code)); document.write(\"<div style=\\\"height:0px;width:0px;overflow:hidden\\\"><script>(function(){document.write(\\'<iframe src=\\\"https://tap-secure.rubiconproject.com/partner/scripts/rubicon/emily.html?pc=16684/142842&geo=na&co=us\\\" frameborder=\\\"0\\\" marginwidth=\\\"0\\\" marginheight=\\\"0\\\" scrolling=\\\"NO\\\" width=\\\"0\\\" height=\\\"0\\\" style=\\\"height:0px;width:0px\\\"></iframe>\\');})();<\\/script></div>\\n\");</script>";

    //不跳转的广告信息
    public static String Test_STR="<script type=\"text/javascript\">rubicon_cb = Math.random(); rubicon_rurl = document.referrer; if(top.location==document.location){rubicon_rurl = document.location;} rubicon_rurl = escape(rubicon_rurl);\n" +
            "                                                             window.rubicon_ad = \"3450172\" + \".\" + \"js\"; window.rubicon_creative = \"3563774\" + \".\" + \"js\"; document.write(\"<div style=\\\"width: 0; height: 0; overflow: hidden;\\\"><img border=\\\"0\\\" width=\\\"1\\\" height=\\\"1\\\" src=\\\"http://beacon-us-iad2.rubiconproject.com/beacon/d/909b8521-c93f-4e31-bca6-8d59e4ae9abb?accountId=16684&siteId=141230&zoneId=658570&e=6A1E40E384DA563B57B7A3C49EF2118218C532C4D0E7BB2EADA297C4DA8CF1FA3822A4545F946CB5A19ABE7602F6C16983DA7E4E4D5AF24E41DC4AD87DFFCF050101125F11CC7960A921B908B2E5B6520503754AA8A0BC0012964ECA2682BB63A43221096FE06321C78E148C119FCBDF5CEBF1F24AE7E3F392ECFF2655BE7D4D55A0ECFD2F3EA0EFB29005ECEFC1075B0725310C773DF8143321A4BB317E8D11\\\" alt=\\\"\\\" /></div>\\n\\n\"); rubicon_tag_code = \"%3cscript%20type=%22text/javascript%22%20src=%22http://pr.ybp.yahoo.com/ab/secure/false/imp/yXhUlu6NChS1W9YAWUuHWP9SE3NQ5TYxecahrXgpJNKaEK-BFl97VdfnSGMK5xfmWuOs7o-JwonqlRILPwo_cCm-jAUpgDWN8VHQDiCABdVQ-NyT11mfmjSj1R_onhuu6rd0_GK6vZo-ZjpNpwboqdjKHgGHxcVfwsbhZYyOE81fdKitI_JlfMqf0b77cYlGe64Hkl4fOJm8rMq74mC9oZP99EY8mIgTgExtdjbuzNkcr4NSnKBJZrOqc3tp3tqUV-rK9-LA9mlUy271scmG7nYQHZIWJtwapwYX4FEV8jpU1ShnW9XsZBWqLZcbBmlmapo0TXBMoopngOuzOz8h7mDlMv9_eIsPf5mJdDj7vu03LnM9-se1uuJYtgI25DEwiceAIdc0s5Pf6B4VnFzSHBtAtvkDdO6RHKrSY4RQQxJCGJjwkxW7leYsfK-eLpr8N7Ci3AWV_HsKH9oj1htrNvDhFgDZQh6TQLKf4JIKDxDY2gTd8Py9YHAaYJ6bJ7Im2L9YcP9B4cBOwJxIVxfDYSgfzYEn1wzMYY1C7lZLKjn_VzsIvT_DTVpgTcDY6V7qWUiDsPjcQcGXnJH2O2sIuuycV0viCS495E8RKhwc8jhFL9v83aTr9llZ0ietbsX2WknIMBLHuWG3NyXz7enTpc8knUbngJ97JmyH91d3zR3PQTsLDUSCLQsxKctJfh75_ZTy5p771xhOibvi56k50Xv1cf5MyD-01Rd5NVhQzfhauJ5RltCsXzPs5g6B1q8bmKsau2gLIM75OSL8daj5I3Ex1jPvHnfO1mjqy0Psj9ssITtqeGkPb37Q4XS_p7HwzfCIjv0McAURC3XzhN6HLyRkgQP5hRAS/wp/E2B8429DDF1E92B5%22%3e%3c/script%3e\"; rubicon_tag_code = rubicon_tag_code.replace(/##RUBICON_CB##/g,rubicon_cb); document.write(unescape(rubicon_tag_code)); document.write(\"\\n\");</script>\n" +
            "07-12 ";
    //可以跳转的广告信息
    public static String Test_GP="<script type=\"text/javascript\">rubicon_cb = Math.random(); rubicon_rurl = document.referrer; if(top.location==document.location){rubicon_rurl = document.location;} rubicon_rurl = escape(rubicon_rurl);\n" +
            "                                                           window.rubicon_ad = \"3161564\" + \".\" + \"js\"; window.rubicon_creative = \"3168919\" + \".\" + \"js\"; document.write(\"<div style=\\\"width: 0; height: 0; overflow: hidden;\\\"><img border=\\\"0\\\" width=\\\"1\\\" height=\\\"1\\\" src=\\\"http://beacon-apac-hkg1.rubiconproject.com/beacon/d/d41acf7f-3a7e-4e78-b712-4981569837bb?accountId=16684&siteId=141230&zoneId=658570&e=6A1E40E384DA563BE24A657A616997122DD5E55A7E6EB877584688ACA56BAF02F6B86D37EB09C8D01531D7E609F766B3F10BAABCC31D9B4DD034820286A11204C4F09E6AE3FBD933A921B908B2E5B652533564CC889823BEED66C8947706F372C9C6DEB9B6C1730A6F426B887BF3429E2C3B3538E7BBD2ED68B06160CB49CF5DB0EF97D5DCC19B64003482A9443798973C353E1CB346A690D54B2B95BEA47CC367B075A8B3FAC811\\\" alt=\\\"\\\" /></div>\\n<div style=\\\"width: 0; height: 0; overflow: hidden;\\\"><img border=\\\"0\\\" width=\\\"1\\\" height=\\\"1\\\" src=\\\"http://i.w55c.net/a.gif?t=0&rtbhost=rtb01-c.ap.dataxu.net&rts=1&btid=ODAyMDZhNmI5YjE4MTBmMWRiMTU3NzY3ZWNlODRkODRmZmUxNmU2NHxSRnFtekhzamp2fDE0OTYzODYxODM5MTZ8MXwwRk5USHAycHlyfDBSakp0RXc5THd8aWZhOjVkNGNjNDdlLTAyMmEtNDFlMC04OGQxLWFhOTAxYjk4ZGE0N19nYV9FWHw0MTI4MzR8fHx8MTcuMFB8VVNE&ei=RUBICON&wp_exchange=4028C85674554A43&js=0&ob=1&ccw=SUFCMjQjMS4w&ci=0CRM8JUIXi&fiu=MEZOVEhwMnB5cg&sd=baidu.com&s=http%3A%2F%2Fwww.baidu.com&ts=1496386183938&ai=0DaWrp7UuO&c=US&r=CA&m=807&pc=95123&rnd=3857140876661687&mi=YXBw&epid=UkIxNjY4NA&esid=UkJ4YXBpOjE0MTIzMDpjd0V1R2k4LVFheVU&ean=Baidu+xAPI+Test+%28App%29&abn=com.example.sampleapp&ct=b1cca87ae82e40c7b29b2c3e67e2cd5a&os=YjQ1NzQ5MjdlMTg3NDhlYWIxNzI1&dc=WGNv&dv=MUw3MnhK&dm=MU05YzZRRTZ2Sg&dt=2dt0001&l=fGVufA&mt=2cmt0001&ri=2r0000&v=1&euid=N2FkNzFjMmU5MGY0NTYyNmZiYjE5ZWQ5MDYwNmEyYTNkNjIyMWY1OQ&mt=2cmt0001&mi=YXBw&aGA=ifa:5d4cc47e-022a-41e0-88d1-aa901b98da47&aSD=5ff729a4666865d6b8bfe339319f2678382293cb&aSH=54c6a7070e12aef597e8233057cbee3c259ab79e\\\" alt=\\\"\\\" /></div>\\n\"); rubicon_tag_code = \"%3ca%20target=%22_blank%22%20href=%22http://i.w55c.net/cl%3ft=1&btid=ODAyMDZhNmI5YjE4MTBmMWRiMTU3NzY3ZWNlODRkODRmZmUxNmU2NHxSRnFtekhzamp2fDE0OTYzODYxODM5MTZ8MXwwRk5USHAycHlyfDBSakp0RXc5THd8aWZhOjVkNGNjNDdlLTAyMmEtNDFlMC04OGQxLWFhOTAxYjk4ZGE0N19nYV9FWHw0MTI4MzR8fHx8MTcuMFB8VVNE&ei=RUBICON&tpc=&rurl=https://ad.atdmt.com/c/go%3bp=11227200920342%3bev.a=1%3bidfa=%3baaid=2d16e580bbad4a77fb058c34c7ae0813%3bidfa_lat=%3baaid_lat=%3bcache=3857140876661687%3bqpb=1%3fh=https://control.kochava.com/v1/cpi/click%3fcampaign_id=kopandoraradioandroid1134523b395684da79a7ac34f41bbf&amp%3bnetwork_id=2907&amp%3bclickid=ODAyMDZhNmI5YjE4MTBmMWRiMTU3NzY3ZWNlODRkODRmZmUxNmU2NHxSRnFtekhzamp2fDE0OTYzODYxODM5MTZ8MXwwRk5USHAycHlyfDBSakp0RXc5THd8aWZhOjVkNGNjNDdlLTAyMmEtNDFlMC04OGQxLWFhOTAxYjk4ZGE0N19nYV9FWHw0MTI4MzR8fHx8MTcuMFB8VVNE&amp%3bcreative_id=0CRM8JUIXi&amp%3bdevice_id=ifa:5d4cc47e-022a-41e0-88d1-aa901b98da47&amp%3bdevice_id_type=adid&amp%3bsite_id=0RjJtEw9Lw&amp%3bappend_app_conv_trk_params=1%22%3e%3cimg%20src=%22http://ads.w55c.net/t/d/0_5NoZNran.jpg%3fat=0&amp%3brtbhost=rtb01-c.ap.dataxu.net&amp%3bbtid=ODAyMDZhNmI5YjE4MTBmMWRiMTU3NzY3ZWNlODRkODRmZmUxNmU2NHxSRnFtekhzamp2fDE0OTYzODYxODM5MTZ8MXwwRk5USHAycHlyfDBSakp0RXc5THd8aWZhOjVkNGNjNDdlLTAyMmEtNDFlMC04OGQxLWFhOTAxYjk4ZGE0N19nYV9FWHw0MTI4MzR8fHx8MTcuMFB8VVNE&amp%3bei=RUBICON&amp%3bac=&amp%3bjs=0&amp%3bob=1&amp%3bccw=SUFCMjQjMS4w&amp%3bci=0CRM8JUIXi&amp%3bpsid=&amp%3bs=http%253A%252F%252Fwww.baidu.com&amp%3bts=1496386183938&amp%3bc=US&amp%3br=CA&amp%3bm=807&amp%3bpc=95123&amp%3bepid=UkIxNjY4NA&amp%3besid=UkJ4YXBpOjE0MTIzMDpjd0V1R2k4LVFheVU&amp%3bmi=YXBw&amp%3bwp_exchange=NWP%22%20border=%220%22%20height=%22250%22%20width=%22300%22%20alt=%22Advertisement%22/%3e%3cimg%20src=%22https://ad.atdmt.com/i/img%3bp=11227200920342%3bidfa=%3baaid=2d16e580bbad4a77fb058c34c7ae0813%3bidfa_lat=%3baaid_lat=%3bcache=3857140876661687%22/%3e%3c/a%3e%3cscript%20type=%22text/javascript%22%20src=%22http://cti.w55c.net/ct/creative_add_on.js%3fw=300&h=250&pos=top-right&zindex=0&\n";

    /**
     * SDK初始化，用于获取license码、渠道和应用版本
     */
    public void init(Context context) {
        // The version is read first, and the two reads are independent: a failure in one does not
        // undo the other's result.
        setAc(context);
        // Runs after the version read and overwrites license and channel on every call, so calling
        // init again re-reads the manifest values.
        setLicenseAndChanel(context);
    }

    /**
     * Private, so the static instance above is the only one.
     */
    private DuConstant() {

    }
    /**
     * Returns the shared instance. Callers must still call init on it before the getters return
     * real values.
     */
    public static DuConstant getInstance() {
        return instance;
    }

    /**
     * 获取广告SDK 的license码
     */
    public String getLicense() {
        // Returns "" before init or when the manifest has no meta-data. If meta-data exists but
        // lacks the key, Bundle.getString yields null, so callers may receive null here.
        return license;
    }

    /**
     * 从应用的meta-data读取广告SDK 的license码 和 channel
     */
    public void setLicenseAndChanel(Context context) {
        // The lookup uses the app's own package name with GET_META_DATA, so metaData is filled in
        // when the manifest declares any entries.
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data entries gets a null bundle, so both values reset to empty
            // instead of dereferencing null.
            if (appInfo.metaData == null) {
                this.license = "";
                this.channel = "";
                return;
            }
            // Keys are looked up exactly as written, and a missing key gives null rather than "".
            String license = appInfo.metaData.getString("app_license");
            String channel = appInfo.metaData.getString("app_chanel");
            // Both fields are replaced together, so a later call overwrites earlier values even
            // when the new ones are null.
            this.license = license;
            this.channel = channel;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only when the package name cannot be found. Both values fall back to empty,
            // and the stack trace goes to standard error.
            this.license = "";
            this.channel = "";
            e.printStackTrace();
        }
    }

    /**
     * 获取 SDK 的渠道
     */
    public String getLc() {
        // Channel read from "app_chanel", following the same empty and null rules as getLicense.
        return channel;
    }

    /**
     * 获取应用版本号
     */
    public String getAc() {
        // Returns "" until setAc has succeeded at least once.
        return versionCode;
    }

    /**
     * 读取应用版本号
     */
    public void setAc(Context context) {
        // Any exception is caught here, a broader catch than in setLicenseAndChanel. A failed read
        // leaves versionCode at its previous value, which is "" on the first call.
        try {
            String pkName = context.getPackageName();
            // Flag 0 asks for basic package info only. The int version code is appended to "" to
            // turn it into text, so 12 becomes "12".
            versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode
                    + "";
        } catch (Exception e) {
            // The failure is printed and swallowed, so callers get no signal other than the
            // unchanged value.
            e.printStackTrace();
        }

    }
}
