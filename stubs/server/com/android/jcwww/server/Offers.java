// Stand-in for the shop's server: bulk-purchase enquiries, quotes and their records, and uploaded files.
package com.android.jcwww.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Offers {
    /** Enquiry status codes: new, re-quote requested, quoted, ordered, expired, cancelled, rejected. */
    static final String NEW = "0", REQUOTE = "7", QUOTED = "4", ORDERED = "5", EXPIRED = "9", CANCELLED = "8";
    static final String QUOTING = "0,1,2,3,7";
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** One enquiry (bulk purchase) with its quote. */
    public static class Offer {
        public String bulkPurchaseId;
        public long memberId;
        public String projectName, carryInfo, chargeMobile, siteName;
        public int siteId, orderOrigin;
        public List<String> fileIds = new ArrayList<>();
        public String status = NEW, userAdvice = "", orderSn = "";
        public long createdTime = System.currentTimeMillis();
        public String quotedTime = "", quotedValidTime = "", imageUrl = "", totalPrice = "", shareImageUrl = "";
        public List<Item> items = new ArrayList<>();
        public final List<Map<String, Object>> records = new ArrayList<>();
    }

    /** One quoted SKU: its seeded productId, the quantity and the quoted unit price. */
    public static class Item {
        public final int productId;
        public final int num;
        public final double price;
        String productName;

        public Item(int productId, int num, double price) {
            this.productId = productId;
            this.num = num;
            this.price = price;
        }
    }

    /** The enquiries of the one server of this JVM, by bulkPurchaseId, and the original names of uploads by fileId. */
    static final Map<String, Offer> offers = new LinkedHashMap<>();
    static final Map<String, String> uploadNames = new HashMap<>();
    private static long seq = 1000;

    static void install(ShopServer s) {
        s.anon("upload/anon/uploadFile.do", r -> upload(s, r));
        s.member("publishBuy", r -> {
            Offer o = new Offer();
            o.memberId = r.member.memberId;
            o.orderOrigin = r.getInt("orderOrigin");
            o.chargeMobile = r.get("chargeMobile").trim();
            fill(s, o, r);
            o.bulkPurchaseId = "" + ++seq;
            offers.put(o.bulkPurchaseId, o);
            return ShopServer.ok("询价提交成功", null);
        });
        s.member("app/getShareBulkImage", r -> {
            Seed.Site site = s.seed.site(r.getInt("siteId"));
            String qr = ShopServer.shareUrl("bulk&siteId=" + r.getInt("siteId"), r.member);
            String name = s.storeFile("png", Images.poster("建材互联 · 询价服务", "拍照上传清单，专人为您报价",
                    "城市：" + (site == null ? "" : site.siteName), "扫码询价：" + qr));
            return ShopServer.map("imageUrl", ShopServer.FILES + name, "qrCodeContent", qr);
        });
        s.member("pageBulkPurchase", r -> {
            List<String> wanted = Arrays.asList(r.get("status").split(","));
            List<Object> rows = new ArrayList<>();
            List<Offer> all = new ArrayList<>(offers.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Offer o = all.get(i);
                expire(o);
                if (o.memberId != r.member.memberId || r.getInt("siteId") > 0 && o.siteId != r.getInt("siteId")
                        || !r.get("status").isEmpty() && !wanted.contains(o.status))
                    continue;
                rows.add(ShopServer.map("bulkPurchaseId", o.bulkPurchaseId, "siteId", o.siteId, "siteName", o.siteName,
                        "projectName", o.projectName, "createdTime", "" + o.createdTime, "carryInfo", o.carryInfo,
                        "chargeMobile", o.chargeMobile, "orderOrigin", o.orderOrigin, "status", o.status, "statusX", o.status,
                        "payStatus", payStatus(o), "orderSn", o.orderSn, "quotedTime", o.quotedTime,
                        "quotedValidTime", o.quotedValidTime, "imageUrl", o.imageUrl, "files", files(o, false)));
            }
            return ShopServer.paged(rows, r);
        });
        s.member("queryBulkPurchaseDetails", r -> {
            Offer o = own(r);
            List<Object> items = new ArrayList<>();
            for (Item i : o.items)
                items.add(ShopServer.map("productId", i.productId, "productName", i.productName, "num", i.num,
                        "price", i.price));
            // while an after-sales case is open on its order, the order status reads "-1"
            Shopping.Order order = o.orderSn.isEmpty() ? null : Shopping.order(o.orderSn);
            Shopping.Refund open = order == null ? null : Shopping.openRefund(o.orderSn);
            Map<String, Object> bp = ShopServer.map("bulkPurchaseId", o.bulkPurchaseId, "createdTime", "" + o.createdTime,
                    "siteName", o.siteName, "projectName", o.projectName, "chargeMobile", o.chargeMobile,
                    "carryInfo", o.carryInfo, "status", o.status, "statusX", o.status, "quotedTime", o.quotedTime,
                    "quotedValidTime", o.quotedValidTime, "imageUrl", o.imageUrl, "payStatus", payStatus(o),
                    "userAdvice", o.userAdvice, "orderStatus", order == null ? "" : open == null ? "" + order.orderStatus : "-1",
                    "refundId", open == null ? "" : open.refundId, "orderSn", o.orderSn,
                    "nickname", r.member.nickname);
            return ShopServer.map("bulkPurchase", bp, "totalPrice", o.totalPrice, "files", files(o, true),
                    "shareImageUrl", o.shareImageUrl,
                    "qrCodeContent", ShopServer.shareUrl("offer&bulkPurchaseId=" + o.bulkPurchaseId, r.member),
                    "bulkPurchaseItemsList", items);
        });
        s.member("updateBulkPurchase", r -> {
            Offer o = own(r);
            if (QUOTED.equals(o.status) || ORDERED.equals(o.status))
                throw new ShopServer.Fail(QUOTED.equals(o.status) ? "已报价的询价请在报价详情中申请修改" : "已下单的询价不能修改");
            fill(s, o, r);
            o.status = NEW;
            o.userAdvice = "";
            o.quotedTime = o.quotedValidTime = o.imageUrl = o.totalPrice = o.shareImageUrl = "";
            o.items = new ArrayList<>();
            return ShopServer.ok("询价已重新提交", null);
        });
        s.member("cancelPurchase", r -> {
            Offer o = own(r);
            if (ORDERED.equals(o.status))
                throw new ShopServer.Fail("已下单的询价不能取消");
            o.userAdvice = r.get("userAdvice");
            o.status = CANCELLED;
            return ShopServer.ok("询价已取消", null);
        });
        s.member("disAgree", r -> {
            Offer o = quoted(r);
            o.userAdvice = r.get("userAdvice");
            List<String> urls = new ArrayList<>();
            for (String id : r.get("attachFilePath").split(","))
                if (s.files.containsKey(id))
                    urls.add(ShopServer.FILES + id);
            // the feedback belongs to the quote it answers
            Map<String, Object> last = o.records.get(o.records.size() - 1);
            last.put("remark", o.userAdvice);
            last.put("fileUrls", urls);
            o.status = REQUOTE;
            return ShopServer.ok("已提交修改意见", null);
        });
        s.member("placePurchaseToCart", r -> {
            Offer o = quoted(r);
            List<String> counts = new ArrayList<>();
            for (Item i : o.items)
                counts.add("" + i.num);
            return ShopServer.map("cartIds", Shopping.placeQuote(s, r.member, o), "buyCountList", counts);
        });
        s.member("getBulkPurchaseRecord", r -> own(r).records);
    }

    /** Reads a multipart/form-data body and keeps each file part; answers UploadFileBean. */
    private static Object upload(ShopServer s, ShopServer.Request r) {
        String type = r.contentType == null ? "" : r.contentType;
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0)
            throw new ShopServer.Fail("请选择要上传的文件");
        byte[] delim = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        List<Object> data = new ArrayList<>();
        int at = indexOf(r.body, delim, 0);
        while (at >= 0) {
            int headStart = at + delim.length + 2, headEnd = indexOf(r.body, "\r\n\r\n".getBytes(), headStart);
            int next = indexOf(r.body, delim, headStart);
            if (headEnd < 0 || next < 0)
                break;
            String head = new String(r.body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            Matcher m = FILENAME.matcher(head);
            if (m.find()) {
                byte[] bytes = Arrays.copyOfRange(r.body, headEnd + 4, next - 2);
                String original = m.group(1), ext = original.lastIndexOf('.') < 0 ? "bin"
                        : original.substring(original.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                String id = s.storeFile(ext, bytes);
                uploadNames.put(id, original);
                data.add(ShopServer.map("fileId", id, "url", ShopServer.FILES + id, "filesize", bytes.length,
                        "filetype", ext, "nowname", id, "originalFilename", original));
            }
            at = next;
        }
        if (data.isEmpty())
            throw new ShopServer.Fail("请选择要上传的文件");
        return ShopServer.ok("上传成功", data);
    }

    private static int indexOf(byte[] a, byte[] part, int from) {
        outer:
        for (int i = from; i <= a.length - part.length; i++) {
            for (int j = 0; j < part.length; j++)
                if (a[i + j] != part[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    /** The form of publishBuy / updateBulkPurchase: name, notes, city and the known files it attaches. */
    private static void fill(ShopServer s, Offer o, ShopServer.Request r) {
        List<String> ids = new ArrayList<>();
        for (String id : r.get("attachFilePath").split(","))
            if (s.files.containsKey(id) && !ids.contains(id))
                ids.add(id);
        if (ids.isEmpty())
            throw new ShopServer.Fail("请至少上传一张图片");
        if (r.get("projectName").trim().isEmpty())
            throw new ShopServer.Fail("请输入项目名称");
        o.fileIds = ids;
        o.projectName = r.get("projectName").trim();
        o.carryInfo = r.get("carryInfo").trim();
        o.siteName = r.get("siteName");
        o.siteId = r.getInt("siteId");
    }

    private static List<Object> files(Offer o, boolean withId) {
        List<Object> files = new ArrayList<>();
        for (String id : o.fileIds) {
            Map<String, Object> f = ShopServer.map("fileUrl", ShopServer.FILES + id,
                    "fileExtension", id.substring(id.lastIndexOf('.') + 1), "fileOriginalName", uploadNames.get(id));
            // the list's bean reads fileId as an int, so only the detail carries the (text) id
            if (withId)
                f.put("fileId", id);
            files.add(f);
        }
        return files;
    }

    /** The member's enquiry named by the request, with its expiry applied. */
    private static Offer own(ShopServer.Request r) {
        Offer o = offers.get(r.get("bulkPurchaseId"));
        if (o == null || o.memberId != r.member.memberId)
            throw new ShopServer.Fail("询价单不存在");
        expire(o);
        return o;
    }

    /** The member's enquiry, which must hold a valid quote. */
    static Offer quoted(ShopServer.Request r) {
        Offer o = own(r);
        if (EXPIRED.equals(o.status))
            throw new ShopServer.Fail("报价已失效，请重新询价");
        if (!QUOTED.equals(o.status))
            throw new ShopServer.Fail("该询价尚未报价或已处理");
        return o;
    }

    /** A quote read after its validity ends has expired. */
    private static void expire(Offer o) {
        if (QUOTED.equals(o.status) && Long.parseLong(o.quotedValidTime) < System.currentTimeMillis())
            o.status = EXPIRED;
    }

    // ---- back office ----

    /** The member's enquiries, oldest first. */
    public static List<Offer> offersOf(ShopServer s, Member m) {
        synchronized (s) {
            List<Offer> list = new ArrayList<>();
            for (Offer o : offers.values())
                if (o.memberId == m.memberId)
                    list.add(o);
            return list;
        }
    }

    /**
     * Back office: quotes an enquiry that waits for a quote with seeded SKUs, valid for validDays from now; draws
     * the quote sheet and the share poster and adds a quote record.
     */
    public static void quote(ShopServer s, String bulkPurchaseId, List<Item> items, int validDays) {
        synchronized (s) {
            Offer o = offers.get(bulkPurchaseId);
            if (o == null || !QUOTING.contains(o.status))
                throw new IllegalStateException("no enquiry waits for a quote: " + bulkPurchaseId);
            long now = System.currentTimeMillis(), valid = now + validDays * 86400000L;
            double total = 0;
            List<String> lines = new ArrayList<>(Arrays.asList("报价单 " + bulkPurchaseId, o.projectName));
            for (Item i : items) {
                i.productName = productName(s, i.productId);
                total += i.num * i.price;
                lines.add(i.productName + " ×" + i.num + "  ¥" + Distribution.money(i.price));
            }
            o.items = new ArrayList<>(items);
            o.totalPrice = Distribution.money(total);
            lines.add("合计 ¥" + o.totalPrice);
            lines.add("有效期至 " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(valid)));
            o.imageUrl = ShopServer.FILES + s.storeFile("png", Images.poster(lines.toArray(new String[0])));
            o.shareImageUrl = ShopServer.FILES + s.storeFile("png", Images.poster("建材互联 · 产品清单", o.projectName,
                    items.size() + "个商品  合计 ¥" + o.totalPrice,
                    "扫码查看：" + ShopServer.shareUrl("offer&bulkPurchaseId=" + bulkPurchaseId, s.members.get(o.memberId))));
            o.quotedTime = "" + now;
            o.quotedValidTime = "" + valid;
            o.status = QUOTED;
            o.records.add(ShopServer.map("imgUrl", o.imageUrl, "createdTime", "" + now, "fileUrls", new ArrayList<>()));
        }
    }

    /** The goods name and spec values of a seeded SKU. */
    private static String productName(ShopServer s, int productId) {
        for (Seed.Goods g : s.seed.goods)
            for (Seed.Sku k : g.skus)
                if (k.productId == productId) {
                    StringBuilder name = new StringBuilder(g.name);
                    for (Seed.Spec spec : g.specs)
                        for (Seed.SpecValue v : spec.values)
                            if (k.specValIds.contains(v.specValId))
                                name.append(' ').append(v.specValue);
                    return name.toString();
                }
        throw new IllegalArgumentException("no SKU " + productId);
    }

    /** The pay state of the enquiry's order as the app reads it: "" before an order, "0" unpaid, "1" paid. */
    private static String payStatus(Offer o) {
        return o.orderSn.isEmpty() ? "" : Shopping.order(o.orderSn).payStatus == 1 ? "1" : "0";
    }

    // ---- hooks of the goods orders ----

    /** An order was created from the quote of this enquiry. */
    static void orderCreated(Offer o, Shopping.Order order) {
        o.status = ORDERED;
        o.orderSn = order.orderSn;
        order.projectName = o.projectName;
    }

    /** The order of this enquiry was cancelled: the quote, while still valid, can be ordered again. */
    static void orderCancelled(ShopServer s, String bulkPurchaseId) {
        Offer o = offers.get(bulkPurchaseId);
        if (o != null && ORDERED.equals(o.status)) {
            o.status = QUOTED;
            o.orderSn = "";
        }
    }
}
