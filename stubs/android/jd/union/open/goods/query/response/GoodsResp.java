// Stand-in for the JD Union open SDK's GoodsResp (jd.union.open.goods.query.response): a JD goods
// record as the JD adapters read it, a plain Gson data class.
package jd.union.open.goods.query.response;

/**
 * Offers getters only; the SDK class also has setters.
 */
public class GoodsResp {
    private long skuId;
    /**
     * Each array field starts empty, so an array missing from the data reads as zero-length here,
     * where the SDK class leaves it null.
     */
    private ImageInfo[] imageInfo = new ImageInfo[0];
    private String skuName;
    private PriceInfo[] priceInfo = new PriceInfo[0];
    private CouponInfo[] couponInfo = new CouponInfo[0];
    private CommissionInfo[] commissionInfo = new CommissionInfo[0];
    private long inOrderCount30Days;
    private ShopInfo[] shopInfo = new ShopInfo[0];

    public long getSkuId() {
        return skuId;
    }

    public ImageInfo[] getImageInfo() {
        return imageInfo;
    }

    public String getSkuName() {
        return skuName;
    }

    public PriceInfo[] getPriceInfo() {
        return priceInfo;
    }

    public CouponInfo[] getCouponInfo() {
        return couponInfo;
    }

    public CommissionInfo[] getCommissionInfo() {
        return commissionInfo;
    }

    public long getInOrderCount30Days() {
        return inOrderCount30Days;
    }

    public ShopInfo[] getShopInfo() {
        return shopInfo;
    }

    public static class ImageInfo {
        private UrlInfo[] imageList = new UrlInfo[0];

        public UrlInfo[] getImageList() {
            return imageList;
        }
    }

    public static class UrlInfo {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class PriceInfo {
        private double price;

        public double getPrice() {
            return price;
        }
    }

    public static class CouponInfo {
        private Coupon[] couponList = new Coupon[0];

        public Coupon[] getCouponList() {
            return couponList;
        }
    }

    public static class Coupon {
        private double discount;
        private double quota;

        public double getDiscount() {
            return discount;
        }

        public double getQuota() {
            return quota;
        }
    }

    public static class CommissionInfo {
        private double commissionShare;

        public double getCommissionShare() {
            return commissionShare;
        }
    }

    public static class ShopInfo {
        private String shopName;

        public String getShopName() {
            return shopName;
        }
    }
}
