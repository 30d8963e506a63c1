// Stand-in for the shop's server: home page, sites, regions, categories, search, goods details and favourites.
package com.android.jcwww.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static com.android.jcwww.server.ShopServer.map;

public class Catalog {
    // The server is one per JVM (ShopServer.get), so its catalogue state is kept here.
    /** Goods sold per goodsId (raised when an order is paid). */
    static final Map<Integer, Integer> sold = new HashMap<>();
    /** Each member's search terms, newest first, distinct. */
    static final Map<Long, List<String>> history = new HashMap<>();
    /** How often each term was searched, over all members. */
    static final Map<String, Integer> hits = new HashMap<>();
    /** Each member's favourites: goodsId -> time added, in the order added. */
    static final Map<Long, LinkedHashMap<Integer, Long>> favourites = new HashMap<>();

    static void install(ShopServer s) {
        Seed seed = s.seed;
        s.anon("anon/getHomeData", r -> {
            List<Object> ads = new ArrayList<>();
            for (Seed.Banner b : seed.banners)
                if (b.siteId == r.getInt("siteId"))
                    ads.add(map("adId", b.adId, "imageLoad", b.imageLoad, "imageHref", b.imageHref));
            List<Object> cats = new ArrayList<>();
            for (Seed.Cat c : seed.cats)
                cats.add(map("catId", c.catId, "name", c.name, "image", c.image, "parentId", 0, "level", 1));
            // The home grid shows positions 6 and 7 swapped (SecondFragment swaps them back).
            if (cats.size() > 7)
                Collections.swap(cats, 6, 7);
            return map("adList", ads, "goodsCatList", cats);
        });
        s.anon("anon/getInfoGoods", r -> {
            // No goods are linked to an info block: the best sellers.
            List<Seed.Goods> all = new ArrayList<>(seed.goods);
            all.sort(Comparator.comparingInt((Seed.Goods g) -> -sold(g.goodsId)));
            List<Object> rows = new ArrayList<>();
            for (Seed.Goods g : all.subList(0, Math.min(20, all.size())))
                rows.add(row(s, g));
            return ShopServer.bare(rows);
        });
        s.anon("anon/getAddresses", r -> seed.cities);
        s.anon("anon/queryAddress", r -> map("addressList", seed.regions));
        s.anon("anon/2/getWxGoodsCatData", r -> {
            List<Object> tops = new ArrayList<>();
            for (Seed.Cat c : seed.cats) {
                List<Object> secs = new ArrayList<>();
                for (Seed.Cat sc : c.children)
                    secs.add(map("catId", sc.catId, "name", sc.name, "parentId", c.catId));
                tops.add(map("catId", c.catId, "name", c.name, "image", c.image, "parentId", 0, "secGoodsCatList", secs));
            }
            return map("topGoodsCatList", tops);
        });
        s.anon("anon/getWxGoodsCatDataBySecondCatId", r -> {
            // oneCatId or secondCatId: that category and its children (the top row's 全部 sends its top category)
            int catId = r.getInt(r.get("oneCatId").isEmpty() ? "secondCatId" : "oneCatId");
            List<Object> goods = new ArrayList<>();
            Map<Integer, Object> brands = new LinkedHashMap<>();
            for (Seed.Goods g : seed.goods) {
                if (g.catId != catId && parentOf(seed, g.catId) != catId)
                    continue;
                Map<String, Object> row = row(s, g);
                row.put("buyCount", sold(g.goodsId));
                goods.add(row);
                brands.putIfAbsent(g.brandId, map("brandId", g.brandId, "brandName", row.get("brandName")));
            }
            return map("goodsMap", goods, "brandMap", new ArrayList<>(brands.values()));
        });
        s.anon("anon/wx/pageGoodsList", r -> {
            String term = r.get("searchStr");
            String key = term.trim().toLowerCase();
            String min = r.get("minPrice"), max = r.get("maxPrice"), brandId = r.get("brandId");
            List<Object> rows = new ArrayList<>();
            Map<Integer, Object> brands = new LinkedHashMap<>();
            for (Seed.Goods g : seed.goods) {
                double price = price(g);
                if (!g.name.toLowerCase().contains(key) || !brandId.isEmpty() && !brandId.equals("" + g.brandId)
                        || !min.isEmpty() && price < Double.parseDouble(min)
                        || !max.isEmpty() && price > Double.parseDouble(max))
                    continue;
                Map<String, Object> row = row(s, g);
                row.put("brandId", "" + g.brandId);
                row.put("buyCount", sold(g.goodsId));
                row.put("mktprice", g.mktprice);
                rows.add(row);
                brands.putIfAbsent(g.brandId, map("brandId", "" + g.brandId, "name", row.get("brandName")));
            }
            // sort is always "": the app sorts the results itself
            if (r.member != null && !key.isEmpty()) {
                List<String> h = history.computeIfAbsent(r.member.memberId, k -> new ArrayList<>());
                h.remove(term.trim());
                h.add(0, term.trim());
                if (h.size() > 20)
                    h.remove(20);
                hits.merge(term.trim(), 1, Integer::sum);
            }
            return map("pageAjax", ShopServer.paged(rows, r), "brandList", new ArrayList<>(brands.values()));
        });
        s.anon("anon/getSearch", r -> {
            List<Object> own = new ArrayList<>();
            if (r.member != null)
                for (String t : history.getOrDefault(r.member.memberId, Collections.emptyList()))
                    own.add(map("search", t));
            List<Map.Entry<String, Integer>> top = new ArrayList<>(hits.entrySet());
            top.sort((a, b) -> b.getValue() - a.getValue());
            List<Object> hot = new ArrayList<>();
            for (Map.Entry<String, Integer> e : top.subList(0, Math.min(10, top.size())))
                hot.add(map("search", e.getKey()));
            return map("searchLogList", own, "searchLogs", hot);
        });
        s.member("anon/deleteSearch", r -> {
            history.remove(r.member.memberId);
            return ShopServer.ok("删除成功", null);
        });
        s.anon("anon/getGoodsDetails", r -> {
            Seed.Goods g = goods(s, r.getInt("goodsId"));
            Map<String, Object> skuData = new LinkedHashMap<>();
            for (int i = 0; i < g.skus.size(); i++) {
                Seed.Sku k = g.skus.get(i);
                StringBuilder key = new StringBuilder();
                for (int id : new TreeSet<>(k.specValIds))
                    key.append(key.length() > 0 ? ";" : "").append(id);
                skuData.put(key.toString(), map("productId", k.productId, "price", k.price, "count", k.stock,
                        "image", k.image == null ? g.image : k.image, "lowNum", k.lowNum, "marketRate", 0, "ind", i));
            }
            List<Object> specs = new ArrayList<>();
            for (Seed.Spec sp : g.specs) {
                List<Object> values = new ArrayList<>();
                for (Seed.SpecValue v : sp.values)
                    values.add(map("specId", sp.specId, "specValId", v.specValId, "specValue", v.specValue));
                specs.add(map("specId", sp.specId, "specName", sp.specName, "specValuesList", values));
            }
            Map<String, Object> d = row(s, g);
            d.put("isFav", r.member != null && favourites.getOrDefault(r.member.memberId, new LinkedHashMap<>())
                    .containsKey(g.goodsId));
            d.put("goodsGalleryList", g.gallery == null ? Collections.singletonList(g.image) : g.gallery);
            d.put("unit", g.unit);
            d.put("mktprice", g.mktprice);
            d.put("buyCount", "" + sold(g.goodsId));
            d.put("intro", g.intro);
            d.put("catId", g.catId);
            d.put("skuData", skuData);
            d.put("specVoList", specs);
            return d;
        });
        s.member("addFavoriteGoods", r -> {
            Seed.Goods g = goods(s, r.getInt("goodsId"));
            favourites.computeIfAbsent(r.member.memberId, k -> new LinkedHashMap<>())
                    .putIfAbsent(g.goodsId, System.currentTimeMillis());
            return ShopServer.ok("收藏成功", null);
        });
        s.member("deleteFavoriteGoods", r -> {
            // From the goods page: goodsId and siteId; from the favourites list: goodsId as text, "a,b" for several.
            String[] ids = r.get("siteId").isEmpty() ? r.get("goodsId").split(",") : new String[]{"" + r.getInt("goodsId")};
            LinkedHashMap<Integer, Long> fav = favourites.getOrDefault(r.member.memberId, new LinkedHashMap<>());
            int removed = 0;
            for (String id : ids)
                if (!id.trim().isEmpty() && fav.remove(Integer.parseInt(id.trim())) != null)
                    removed++;
            if (removed == 0)
                throw new ShopServer.Fail("该商品未收藏");
            return ShopServer.ok("取消收藏成功", null);
        });
        s.member("getFavoriteGoodsList", r -> {
            List<Object> rows = new ArrayList<>();
            for (int goodsId : favouriteIds(r.member.memberId)) {
                Seed.Goods g = goods(s, goodsId);
                rows.add(map("goodsId", g.goodsId, "name", g.name, "price", Distribution.money(price(g)), "image", g.image));
            }
            return ShopServer.paged(rows, r);
        });
        s.member("app/getShareGoodsImage", r -> {
            Seed.Goods g = goods(s, r.getInt("goodsId"));
            String fileId = s.storeFile("png", Images.poster(g.name, "¥" + Distribution.money(price(g)), "扫码查看"));
            return map("imageUrl", ShopServer.FILES + fileId,
                    "qrCodeContent", ShopServer.shareUrl("goods&goodsId=" + g.goodsId, r.member));
        });
    }

    /** Hook for the orders: count goods as sold when their order is paid. */
    static void addSold(int goodsId, int count) {
        sold.merge(goodsId, count, Integer::sum);
    }

    static int sold(int goodsId) {
        return sold.getOrDefault(goodsId, 0);
    }

    /** The member's favourite goods ids, newest first. */
    public static List<Integer> favouriteIds(ShopServer s, long memberId) {
        synchronized (s) {
            return favouriteIds(memberId);
        }
    }

    private static List<Integer> favouriteIds(long memberId) {
        List<Integer> ids = new ArrayList<>(favourites.getOrDefault(memberId, new LinkedHashMap<>()).keySet());
        Collections.reverse(ids);
        return ids;
    }

    /** The member's search history, newest first. */
    public static List<String> searchHistory(ShopServer s, long memberId) {
        synchronized (s) {
            return new ArrayList<>(history.getOrDefault(memberId, Collections.emptyList()));
        }
    }

    static Seed.Goods goods(ShopServer s, int goodsId) {
        for (Seed.Goods g : s.seed.goods)
            if (g.goodsId == goodsId)
                return g;
        throw new ShopServer.Fail("商品不存在");
    }

    /** The lowest SKU price. */
    static double price(Seed.Goods g) {
        double p = Double.MAX_VALUE;
        for (Seed.Sku k : g.skus)
            p = Math.min(p, k.price);
        return p;
    }

    private static int parentOf(Seed seed, int catId) {
        for (Seed.Cat c : seed.cats)
            for (Seed.Cat sc : c.children)
                if (sc.catId == catId)
                    return c.catId;
        return 0;
    }

    /** A goods as the lists show it: id, name, brand, lowest price, image. */
    private static Map<String, Object> row(ShopServer s, Seed.Goods g) {
        String brandName = "";
        for (Seed.Brand b : s.seed.brands)
            if (b.brandId == g.brandId)
                brandName = b.name;
        return map("goodsId", g.goodsId, "name", g.name, "brandId", g.brandId, "brandName", brandName,
                "price", price(g), "image", g.image, "catId", g.catId);
    }
}
