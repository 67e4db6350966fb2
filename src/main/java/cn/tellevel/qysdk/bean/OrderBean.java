/*
 * Plain holder for one purchase from the game, handed with a GameRoleBean to the channel adapter's
 * pay and to PayDialog.setData. No field is checked or normalised, so the values go on exactly as
 * the game set them. Unset string fields stay null, while goodsCount and isWeiGame default to 0.
 */
package cn.tellevel.qysdk.bean;

/**
 * The game's order; the field names are the request keys.
 */
public class OrderBean {

    /**
     * Kept as a string, so no parsing or rounding happens here; "6.00" and "6" stay different
     * texts.
     */
    private String amount;
    private String gameOrderId;
    private String goodsID;
    private String goodsName;
    /**
     * An int, so its text form in a request is plain decimal, e.g. 3 becomes "3".
     */
    private int goodsCount;
    private String goodsDesc;
    private String extrasParams;
    private int isWeiGame;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public int getIsWeiGame() {
        return isWeiGame;
    }

    public void setIsWeiGame(int isWeiGame) {
        this.isWeiGame = isWeiGame;
    }
}
