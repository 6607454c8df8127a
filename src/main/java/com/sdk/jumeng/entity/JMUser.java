/*
 * Holds the signed-in user's account data, such as ids, token, coins and their yuan value, profile
 * and bindings. It also holds the device and channel attributes used for channel ad parameters. It
 * is a plain bean: every getter returns its field and every setter overwrites it, with no checks
 * or derived values. Most strings default to "", but adxId, platformId, registerId, figerprint,
 * channelCd and version default to null, so callers must handle null for those.
 */
package com.sdk.jumeng.entity;

public class JMUser {


    /**
     * Has no initializer, so it is null until set; unlike pkg or token, callers cannot rely on an
     * empty-string default.
     */
    String adxId;
    String platformId;
    String pkg = "";
    String token = "";
    String registerId;
    String figerprint;
    /**
     * Defaults to 0, and the setter accepts any int, negatives included.
     */
    int useDays;//使用天数
    /**
     * Defaults to 0, which cannot be told apart from an id that was set to 0.
     */
    long userId;
    String smId = "";
    String tdId = "";
    /**
     * Coins default to 0; coinRMB is stored separately and is not derived from coin here.
     */
    int coin = 0;
    double coinRMB = 0;
    String nick = "";
    String pic = "";
    String createTime = "";
    /**
     * Both binding flags start false and change only through their setters within this class.
     */
    boolean bindWx = false;
    boolean bindZfb = false;
    /**
     * A double that defaults to 0D; the setter has no range check, so negative values are kept.
     */
    double userECPM = 0D;
    String channelCd;
    String version;


    // 以下为渠道广告参数使用
    //idfa
    String _idfa = "";
    //caid
    String _caid = "";
    /**
     * A second caid value, kept separately from _caid and defaulting to "" like it.
     */
    String _caid2 = "";
    // bundleid
    String _bundleid = "";
    // ua
    String _ua = "";
    //campaign_id
    String _campaign_id = "";


    //安卓IMEI
    String _imei = "";
    //androidid
    String _androidid = "";
    //安卓OAID
    String _oaid = "";
    //MAC地址
    String _mac = "";

    //时区
    String _tz = "+8";
    //设备生产商
    String _manufacturer = "";
    //设备系统类型(Android/iOS)
    String _ryos = "Android";
    //系统版本
    String _ryosversion = "";
    //设备型号
    String _model = "";
    //联网类型
    String _network_type = "";
    //设备分辨率
    String _resolution = "";
    //运营商
    String _carrier = "";

    //客户端包名
    String _pkgname = "";

    /**
     * From here on, each channel ad parameter accessor reads or overwrites one underscore-prefixed
     * field as given, with no trimming or validation.
     */
    public String get_idfa() {
        return _idfa;
    }

    public void set_idfa(String _idfa) {
        this._idfa = _idfa;
    }

    public String get_caid() {
        return _caid;
    }

    public void set_caid(String _caid) {
        this._caid = _caid;
    }

    public String get_caid2() {
        return _caid2;
    }

    public void set_caid2(String _caid2) {
        this._caid2 = _caid2;
    }

    public String get_bundleid() {
        return _bundleid;
    }

    public void set_bundleid(String _bundleid) {
        this._bundleid = _bundleid;
    }

    public String get_ua() {
        return _ua;
    }

    public void set_ua(String _ua) {
        this._ua = _ua;
    }

    public String get_campaign_id() {
        return _campaign_id;
    }

    public void set_campaign_id(String _campaign_id) {
        this._campaign_id = _campaign_id;
    }

    public String get_imei() {
        return _imei;
    }

    public void set_imei(String _imei) {
        this._imei = _imei;
    }

    public String get_androidid() {
        return _androidid;
    }

    public void set_androidid(String _androidid) {
        this._androidid = _androidid;
    }

    public String get_oaid() {
        return _oaid;
    }

    public void set_oaid(String _oaid) {
        this._oaid = _oaid;
    }

    public String get_mac() {
        return _mac;
    }

    public void set_mac(String _mac) {
        this._mac = _mac;
    }

    /**
     * Returns "+8" until set_tz is called, not an empty string like most of the other device
     * fields.
     */
    public String get_tz() {
        return _tz;
    }

    public void set_tz(String _tz) {
        this._tz = _tz;
    }

    public String get_manufacturer() {
        return _manufacturer;
    }

    public void set_manufacturer(String _manufacturer) {
        this._manufacturer = _manufacturer;
    }

    public String get_ryosversion() {
        return _ryosversion;
    }

    public void set_ryosversion(String _ryosversion) {
        this._ryosversion = _ryosversion;
    }

    /**
     * Returns "Android" until overwritten, and set_ryos accepts any string.
     */
    public String get_ryos() {
        return _ryos;
    }

    public void set_ryos(String _ryos) {
        this._ryos = _ryos;
    }

    public String get_model() {
        return _model;
    }

    public void set_model(String _model) {
        this._model = _model;
    }

    public String get_network_type() {
        return _network_type;
    }

    public void set_network_type(String _network_type) {
        this._network_type = _network_type;
    }

    public String get_resolution() {
        return _resolution;
    }

    public void set_resolution(String _resolution) {
        this._resolution = _resolution;
    }

    public String get_carrier() {
        return _carrier;
    }

    public void set_carrier(String _carrier) {
        this._carrier = _carrier;
    }

    public String get_pkgname() {
        return _pkgname;
    }

    public void set_pkgname(String _pkgname) {
        this._pkgname = _pkgname;
    }

    /**
     * May return null, since adxId has no default.
     */
    public String getAdxId() {
        return adxId;
    }

    public void setAdxId(String adxId) {
        this.adxId = adxId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    /**
     * tdId and smId default to "", so these getters return empty rather than null before being
     * set.
     */
    public String getTdId() {
        return tdId;
    }

    public void setTdId(String tdId) {
        this.tdId = tdId;
    }

    public String getSmId() {
        return smId;
    }

    public void setSmId(String smId) {
        this.smId = smId;
    }

    public double getUserECPM() {
        return userECPM;
    }

    /**
     * Overwrites the stored value outright, with no averaging against the old value.
     */
    public void setUserECPM(double userECPM) {
        this.userECPM = userECPM;
    }

    /**
     * Returns null until set, since channelCd has no default.
     */
    public String getChannelCd() {
        return channelCd;
    }

    public void setChannelCd(String channelCd) {
        this.channelCd = channelCd;
    }

    /**
     * Returns null until set, since version has no default.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getFigerprint() {
        return figerprint;
    }

    public void setFigerprint(String figerprint) {
        this.figerprint = figerprint;
    }

    /**
     * Returns "" rather than null before setToken is called, so an emptiness check, not a null
     * check, shows whether a token was stored.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUseDays() {
        return useDays;
    }

    public void setUseDays(int useDays) {
        this.useDays = useDays;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getCoin() {
        return coin;
    }

    /**
     * Replaces the coin count; any int, negatives included, is stored.
     */
    public void setCoin(int coin) {
        this.coin = coin;
    }

    public double getCoinRMB() {
        return coinRMB;
    }

    /**
     * Stored as given, with no rounding.
     */
    public void setCoinRMB(double coinRMB) {
        this.coinRMB = coinRMB;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Kept as a String that defaults to "", and not parsed here.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isBindWx() {
        return bindWx;
    }

    public void setBindWx(boolean bindWx) {
        this.bindWx = bindWx;
    }

    public boolean isBindZfb() {
        return bindZfb;
    }

    public void setBindZfb(boolean bindZfb) {
        this.bindZfb = bindZfb;
    }

}
