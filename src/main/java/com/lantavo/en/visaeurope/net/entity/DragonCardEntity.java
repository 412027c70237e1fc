/*
 * Holds one card record as plain fields, each read by a getter and overwritten by a setter that
 * does no checks, so null or any text is stored as given. It extends BaseResponseEntity, so it can
 * be handled as a response body, and it implements Serializable, so a whole instance can be passed
 * on in one piece. No method here computes or converts anything. Most String fields start as "",
 * so a freshly built instance reads empty text rather than null for them. The second constructor
 * lets a caller build an instance flagged through nullItem without filling any other field.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;

public class DragonCardEntity extends BaseResponseEntity implements Serializable {

    /**
     * Every field in this declaration starts as "" except agentId, which has no initializer and so
     * reads null until setAgentId is called. A setter can still replace any of these empty
     * defaults with null, so an empty default does not promise a non-null value later.
     */
    private String dragoncode = "", chineseName = "", englishName = "", agentName = "", agentId, status = "", statusText = "", pointnum = "", qrcode = "", validDate = "", activetime = "", tips = "", balancetype = "", isTopUp = "", limitCard = "", cardPlan = "", visitDesc = "", guestVisitPoint = "", startValidDate = "", endValidDate = "", card_detail_note = "", use_note = "", qrNote = "";
    //卡类型
    private String cardType;
    /**
     * Held as a String, not a boolean, so whatever reads it must compare text, and a null value is
     * possible.
     */
    private String isSelected;
    private String bankLogo, bankLogoThumbnails, supportLangs;
    /**
     * Starts false; it changes only through setExpired, which writes this field even though the
     * setter name drops the "is".
     */
    private boolean isExpired;
    /**
     * Defaults to true, so an instance from either constructor reports B2B unless setB2B(false) is
     * called.
     */
    private boolean isB2B = true;
    /**
     * False by default; only the boolean constructor or setNullItem turns it on.
     */
    private boolean nullItem = false;
    /**
     * The point counts here and in the next two fields are kept as text with no parsing, so a
     * caller needing a number must handle empty, null or non-numeric strings itself.
     */
    private String buyPoint;//购买条数
    private String complimentarypoint;//赠送条数
    private String available_equity;//可以用的点数
    /**
     * Unlike the string fields this is a primitive, so it starts false and can never be null.
     */
    private boolean pointDetail;//是否有点数明细请求
    private String pointComplimentary, pointPaid, pointComplimentaryNote, pointPaidNote, addVisitNote, complimentary_visit_note, code;
    /**
     * An int that starts at 0, so an unset value and a real zero cannot be told apart. This
     * differs from pointnum, which holds its count as text.
     */
    private int point;

    public DragonCardEntity() {
    }

    /**
     * Sets only nullItem; every other field keeps its declared default ("", null, false, or true
     * for isB2B).
     */
    public DragonCardEntity(boolean isNullItem) {
        this.nullItem = isNullItem;
    }

    public String getActivetime() {
        return activetime;
    }

    public String getAddVisitNote() {
        return addVisitNote;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAvailable_equity() {
        return available_equity;
    }

    public String getBalancetype() {
        return balancetype;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankLogoThumbnails() {
        return bankLogoThumbnails;
    }

    public String getBuyPoint() {
        return buyPoint;
    }

    public String getCardPlan() {
        return cardPlan;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCard_detail_note() {
        return card_detail_note;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getCode() {
        return code;
    }

    public String getComplimentary_visit_note() {
        return complimentary_visit_note;
    }

    public String getComplimentarypoint() {
        return complimentarypoint;
    }

    public String getDragoncode() {
        return dragoncode;
    }

    public String getEndValidDate() {
        return endValidDate;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getGuestVisitPoint() {
        return guestVisitPoint;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public String getIsTopUp() {
        return isTopUp;
    }

    public String getLimitCard() {
        return limitCard;
    }

    /**
     * Uses the get prefix for a boolean, unlike isB2B and isExpired. Code that looks up accessors
     * by naming pattern therefore sees a different accessor shape for this flag.
     */
    public boolean getNullItem() {
        return nullItem;
    }

    public int getPoint() {
        return point;
    }

    public String getPointComplimentary() {
        return pointComplimentary;
    }

    public String getPointComplimentaryNote() {
        return pointComplimentaryNote;
    }

    public String getPointPaid() {
        return pointPaid;
    }

    public String getPointPaidNote() {
        return pointPaidNote;
    }

    public String getPointnum() {
        return pointnum;
    }

    public String getQrNote() {
        return qrNote;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getStartValidDate() {
        return startValidDate;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getSupportLangs() {
        return supportLangs;
    }

    public String getTips() {
        return tips;
    }

    public String getUse_note() {
        return use_note;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getVisitDesc() {
        return visitDesc;
    }

    /**
     * Reads the field named isB2B; setB2B writes it, so the accessor pair drops the "is" prefix
     * from the field name.
     */
    public boolean isB2B() {
        return isB2B;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public boolean isPointDetail() {
        return pointDetail;
    }

    public void setActivetime(String activetime) {
        this.activetime = activetime;
    }

    public void setAddVisitNote(String addVisitNote) {
        this.addVisitNote = addVisitNote;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAvailable_equity(String available_equity) {
        this.available_equity = available_equity;
    }

    public void setB2B(boolean b2B) {
        isB2B = b2B;
    }

    public void setBalancetype(String balancetype) {
        this.balancetype = balancetype;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankLogoThumbnails(String bankLogoThumbnails) {
        this.bankLogoThumbnails = bankLogoThumbnails;
    }

    public void setBuyPoint(String buyPoint) {
        this.buyPoint = buyPoint;
    }

    public void setCardPlan(String cardPlan) {
        this.cardPlan = cardPlan;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCard_detail_note(String card_detail_note) {
        this.card_detail_note = card_detail_note;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setComplimentary_visit_note(String complimentary_visit_note) {
        this.complimentary_visit_note = complimentary_visit_note;
    }

    public void setComplimentarypoint(String complimentarypoint) {
        this.complimentarypoint = complimentarypoint;
    }

    public void setDragoncode(String dragoncode) {
        this.dragoncode = dragoncode;
    }

    public void setEndValidDate(String endValidDate) {
        this.endValidDate = endValidDate;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public void setGuestVisitPoint(String guestVisitPoint) {
        this.guestVisitPoint = guestVisitPoint;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsTopUp(String isTopUp) {
        this.isTopUp = isTopUp;
    }

    public void setLimitCard(String limitCard) {
        this.limitCard = limitCard;
    }

    /**
     * Lets an existing instance be switched to or from the flagged state after construction, with
     * the same effect as the boolean constructor.
     */
    public void setNullItem(boolean nullItem) {
        this.nullItem = nullItem;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPointComplimentary(String pointComplimentary) {
        this.pointComplimentary = pointComplimentary;
    }

    public void setPointComplimentaryNote(String pointComplimentaryNote) {
        this.pointComplimentaryNote = pointComplimentaryNote;
    }

    public void setPointDetail(boolean pointDetail) {
        this.pointDetail = pointDetail;
    }

    public void setPointPaid(String pointPaid) {
        this.pointPaid = pointPaid;
    }

    public void setPointPaidNote(String pointPaidNote) {
        this.pointPaidNote = pointPaidNote;
    }

    public void setPointnum(String pointnum) {
        this.pointnum = pointnum;
    }

    public void setQrNote(String qrNote) {
        this.qrNote = qrNote;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setStartValidDate(String startValidDate) {
        this.startValidDate = startValidDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setSupportLangs(String supportLangs) {
        this.supportLangs = supportLangs;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUse_note(String use_note) {
        this.use_note = use_note;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setVisitDesc(String visitDesc) {
        this.visitDesc = visitDesc;
    }
}
