/*
 * Carries one purchase from the game to the SDK: the game's bill, the product, the server and
 * role, the price and an extension string. AKHttpUtil.payOrderId sends each field except orderID
 * as a form parameter, turning roleLevel and price into text with String.valueOf.
 * AkRechargeSelectActivity holds the instance whose orderID the pay page reads.
 */
package cc.sylerel.framework.bean;

public class AkPayParam {
    private String cpBill;
    /**
     * Not sent with the order request. wapPaymentActivity and the order-state check read it from
     * the held instance, so it must be set before the pay page opens.
     */
    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Sent as its decimal text, so an unset level goes out as 0.
     */
    private int roleLevel;
    /**
     * A float, so String.valueOf gives text such as 6.0 for six yuan, and that text is what the
     * order request sends.
     */
    private float price;
    private String extension;

    public String getCpBill() {
        return cpBill;
    }

    public void setCpBill(String cpBill) {
        this.cpBill = cpBill;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * The price in yuan.
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
