package com.talrevo.base.yuts

import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import com.talrevo.base.YSky
import com.talrevo.base.data.YConfig
import com.talrevo.base.ext.XResult
import com.talrevo.base.ext.decode
import com.talrevo.base.ext.initDeviceId
import com.talrevo.base.ext.initDeviceId2
import com.talrevo.base.ext.isPhoneState
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.base.ybase.YBastApp
import com.talrevo.base.ybuts.DeviceUtils
import com.talrevo.base.ybuts.ObjectUtils
import com.talrevo.base.ybuts.StringUtils
import java.io.File
import java.io.RandomAccessFile
import java.util.Locale

object XDeviceUtil {

    //获取Fingerprinter Id
    fun getDeviceId(): String {
        if (ObjectUtils.isEmpty(YMmkvUtils.getString("DeviceId"))) {
            initDeviceId(object : XResult {
            }, {
            }
            )
        }
        return YMmkvUtils.getString("DeviceId", "")
    }

    //获取Fingerprinter Id
    fun initFingerprinterId(callBack: XResult) {
        initDeviceId2(callBack)
    }

    fun getMd5Oaid(oaid: String): String {
        return if (oaid.isEmpty()) {
            ""
        } else {
            XMD5Utils.stringToMD5(oaid)
        }
    }


    private fun getAndroidId(): String? {
        var strAndroidId = ""
        if (StringUtils.isEmpty(YMmkvUtils.getString("device_device_id"))) {
            val androidId = Settings.System.getString(
                YBastApp.yApp.contentResolver, Settings.Secure.ANDROID_ID
            )
            if (StringUtils.isEmpty(androidId)) {
                YMmkvUtils.set("device_device_id", "default")
            } else {
                YMmkvUtils.set("device_device_id", androidId!!)
            }
        }
        strAndroidId = YMmkvUtils.getString("device_device_id")
        if ("default" == strAndroidId) {
            strAndroidId = ""
        }
        return strAndroidId
    }


    fun getChannelTag(oaid: String): MutableMap<String, Any> {
        var map = mutableMapOf<String, Any>()
        map["appSource"] = YConfig.instance.getAppSource()
        map["channel"] = YConfig.instance.getChannel()
        map["appver"] = YConfig.instance.getVersion()

        map["od"] = getMd5Oaid(oaid)

        val androidId = getAndroidId()
        map["azidm"] = XMD5Utils.stringToMD5(androidId ?: "android_id")


        //获取手机加密设备id
        map["azem"] = getAzem()

        map["os"] = "0"
        // A WebView's default user agent, read on this thread, so the map is whole when returned.
        map["uua"] = WebSettings.getDefaultUserAgent(YBastApp.yApp)
        map["ts"] = System.currentTimeMillis()
        map["ml"] = DeviceUtils.getModel()!!
        map["mc"] = XMD5Utils.stringToMD5(getMac())
        map["muid"] = getDeviceId()
        map["brand"] = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        if (!YSky.getUserId().isNullOrEmpty()) {
            map["uid"] = YSky.getUserId()
        }

        if (!YConfig.instance.getFigerprint()
                .isNullOrEmpty()) {
            map["fingerprint"] = YConfig.instance.getFigerprint()
        }

        map["pkg"] = YSky.getPkg()
        return map
    }


    fun getAzem(): String {
        if (ObjectUtils.isEmpty(
                YMmkvUtils.getString("Imei")
            )
        ) {
            if (isPhoneState()) {
                if (!XClientInfoUtils.getImei()
                        .isNullOrEmpty()
                ) {
                    YMmkvUtils.set(
                        "Imei", XMD5Utils.stringToMD5(XClientInfoUtils.getImei())
                    )
                }
            }
        }
        return YMmkvUtils.getString("Imei")
    }


    fun getMac(): String? {
        if (ObjectUtils.isEmpty(
                YMmkvUtils.getString("Mac")
            )
        ) {
            val macAddress = DeviceUtils.getMacAddress()
            if ("02:00:00:00:00:00" != macAddress) {
                if (!macAddress.isNullOrEmpty()) {
                    YMmkvUtils.set(
                        "Mac",
                        macAddress.replace(":", "").uppercase(Locale.getDefault())
                    )
                }
            }
        }
        return YMmkvUtils.getString("Mac")
    }


    //获取sm_id,td_id
    fun getDeviceTrackRegiste(): MutableMap<String, Any> {

        val trackRegisteMap = mutableMapOf<String, Any>()

        val oaid = YMmkvUtils.getString("rT8gVjhtUHNr2pvVPRmDqQ==", "")


        trackRegisteMap["oaid"] = oaid
        val androidId = getAndroidId()
        trackRegisteMap["azid"] = "" + androidId

        trackRegisteMap["sn"] = "" + Build.SERIAL
        trackRegisteMap["imei"] = getAzem()
        trackRegisteMap["mac"] = "" + getMac()

        trackRegisteMap["ua"] = WebSettings.getDefaultUserAgent(YBastApp.yApp)

        trackRegisteMap["brand"] = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())

        trackRegisteMap["model"] = Build.MODEL

        trackRegisteMap["type"] = "android";

        trackRegisteMap["fingerprint"] = getDeviceId();

        trackRegisteMap["app_source"] = YConfig.instance.getAppSource();

        trackRegisteMap["channel"] = YConfig.instance.getChannel();

        trackRegisteMap["platform"] = YConfig.instance.getPlatform();

        trackRegisteMap["fid"] = YSky.getRegisterId();

        trackRegisteMap["app_ver"] = YConfig.instance.getVersion();

        trackRegisteMap["os_ver"] = DeviceUtils.getSDKVersionCode();

        trackRegisteMap["sm_id"] = YSky.getSMId();

        trackRegisteMap["td_id"] =  YSky.getTdId();

        trackRegisteMap["pkg"] = YSky.getPkg();

        trackRegisteMap["adx_mode"] = YMmkvUtils.getString("adx_mode", JuliangAnalytics.adx_mode);

        return trackRegisteMap

    }


    fun isBjFileExist(): Boolean {
        try {
            val path = Environment.getExternalStorageDirectory()
                .path + "/" + YConfig.instance.getPackage()+ decode("")
            val appDir = File(path)
            var isExist = appDir.exists()
            if (isExist && YConfig.instance
                    .getIsMarker() == decode("").toInt()
            ) {
                YConfig.instance
                    .setIsMarker(decode("").toInt())
            } else if (YConfig.instance
                    .getIsMarker() == decode("").toInt()
            ) {
                if (!isExist) {
                    //写入文件
                    writeBjFile(YBastApp.yApp)
                    isExist = appDir.exists()
                }
            }
            return isExist
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * 写入
     */
    fun writeBjFile(context: Context) {
        val permission = ContextCompat.checkSelfPermission(
            context,
            decode("")
        )
        if (permission == decode("").toInt()) {
            try {
                val path = Environment.getExternalStorageDirectory()
                    .path + "/" + context.packageName + decode("")
                val appDir = File(path)
                // 判断文件夹是否存在,如果不存在则创建文件夹
                if (!appDir.exists()) {
                    appDir.mkdirs()
                }
                writeTxtToFile("log:error", path, "/log.txt")
            } catch (e: Exception) {
            }
        }
    }


    //生成文件
    fun makeFilePath(filePath: String, fileName: String): File? {
        var file: File? = null
        try {
            file = File(filePath + fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return file
    }

    //生成文件
    fun writeTxtToFile(strContent: String, filePath: String, fileName: String) {
        makeFilePath(filePath, fileName)
        val strFilePath: String = filePath + fileName
        try {
            val file = File(strFilePath)
            if (!file.exists()) {
                file.parentFile!!.mkdirs()
                file.createNewFile()
            }
            RandomAccessFile(file, "rwd").use { raf ->
                raf.seek(file.length())
                raf.write(strContent.toByteArray())
            }
        } catch (e: Exception) {
        }
    }

}
