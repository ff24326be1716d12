// Stand-in for the WMS back end: the product paths (W-SKU inventory count orders and goods transcode
// orders) with their state: SKUs, W-SKU stock per owner, shop stock and the orders made on them.
// Seed: stubs/data/seed-product.json. Companies, shops and the overdue setting the screens choose
// from are served by StoreRoutes (same ids).
package standin.wms;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.wms.Values.decimal;
import static standin.wms.Values.isEmpty;
import static standin.wms.Values.num;
import static standin.wms.Values.page;

public class ProductRoutes implements Routes {

    // ---------------------------------------------------------------- seed / state

    static class Seed {
        List<Company> companies = new ArrayList<>();
        List<Workshop> workshops = new ArrayList<>();
        List<Sku> skus = new ArrayList<>();
        /** W-SKU stock of an owner in a warehouse (what a count order counts). */
        List<WskuStock> wskuStock = new ArrayList<>();
        /** Stock of a shop (workshop) in a warehouse (what a transcode moves). */
        List<ShopStock> shopStock = new ArrayList<>();
        /** Hours after which an unexecuted transcode order is voided (as StoreRoutes serves it). */
        int overdueHours;
    }

    static class Company {
        String id;
        String name;
        List<String> warehouses;
    }

    static class Workshop {
        String warehouseid;
        String companyid;
        String workshopcode;
        String workshopname;
    }

    static class Sku {
        String skucode;
        String barcode;
        String skuname;
        String skuspec;
        String unit;
        String companyid;
        BigDecimal pricetax;
        /** 1: the count asks for the produced date. */
        int isbatchmanagement;
    }

    static class WskuStock {
        String warehouseid;
        String companyid;
        String skucode;
        BigDecimal qty;
    }

    static class ShopStock {
        String warehouseid;
        String workshopcode;
        String skucode;
        BigDecimal qty;
    }

    static class CountOrder {
        String id;
        String orderno;
        String warehouseid;
        String companyid;
        String comments;
        String createdby;
        long createdat;
        boolean closed;
        List<CountLine> lines = new ArrayList<>();
    }

    static class CountLine {
        String id;
        String skucode;
        String produceddate;
        String comments;
        BigDecimal skuqty;
    }

    static class TransOrder {
        String id;
        String detailid;
        String transcodeno;
        String warehouseid;
        String companyid;
        String comments;
        String createdby;
        long createdat;
        String workshopcode;
        String outworkshopcode;
        String inworkshopcode;
        String outskucode;
        BigDecimal outnum;
        String inskucode;
        BigDecimal innum;
        boolean executed;
        boolean voided;
    }

    private Seed seed;
    private final List<CountOrder> counts = new ArrayList<>();
    private final List<TransOrder> transes = new ArrayList<>();
    private long seq = 1;

    @Override
    public void register(WmsServer s) {
        seed = s.seed("product", Seed.class);
        // W-SKU inventory count orders
        s.post("/api/wms-ibd-hub/wskuorderpda/list", this::countList);
        s.post("/api/wms-ibd-hub/wskuorderpda/add", this::countCreate);
        s.post("/api/wms-ibd-hub/wskuorderpda/close", this::countClose);
        s.post("/api/wms-ibd-hub/wskuorderdetailpda/list", this::countLines);
        s.post("/api/wms-ibd-hub/wskuorderdetailpda/getskuinfo", this::countSkuInfo);
        s.post("/api/wms-ibd-hub/wskuorderdetailpda/add", this::countAddLine);
        s.post("/api/wms-ibd-hub/wskuorderdetailpda/updateqty", this::countUpdateQty);
        // transcode orders
        s.post("/api/wms-inv-center/transcode/gettranscodelist", this::transList);
        s.post("/api/wms-inv-center/transcode/buildtranscode", this::transCreate);
        s.post("/api/wms-inv-center/transcodedetail/gettranscodedetail", this::transDetail);
        s.post("/api/wms-inv-center/transcodedetail/getskuinfo", this::transSkuInfo);
        s.post("/api/wms-inv-center/transcodedetail/updateskuquantity", this::transUpdateQty);
        s.post("/api/wms-inv-center/transcodedetail/executetranscode", this::transExecute);
    }

    // ---------------------------------------------------------------- W-SKU inventory count

    /** {pageindex, pagesize} -> InventoryOrderList: the warehouse's open count orders, newest first. */
    private Object countList(Call call) throws ApiError {
        String wh = call.warehouse().id;
        List<Object> rows = new ArrayList<>();
        for (int i = counts.size() - 1; i >= 0; i--) {
            CountOrder o = counts.get(i);
            if (o.warehouseid.equals(wh) && !o.closed) rows.add(countView(o));
        }
        return page(call, rows, 10);
    }

    /** {companyid, comments} -> InventoryOrderModel of the new order. */
    private Object countCreate(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Company c = company(call.required("companyid"));
        if (!c.warehouses.contains(wh)) throw new ApiError(ApiError.BAD_PARAMETER, "货主不属于当前仓库");
        CountOrder o = new CountOrder();
        o.id = nextId("WSO");
        o.orderno = orderNo("PD");
        o.warehouseid = wh;
        o.companyid = c.id;
        o.comments = call.str("comments") == null ? "" : call.str("comments");
        o.createdby = call.user().name;
        o.createdat = call.state.now();
        counts.add(o);
        return countView(o);
    }

    /**
     * {id}: closes the order; the counted quantities become the owner's W-SKU stock of those SKUs
     * (lines of one SKU with different produced dates add up).
     */
    private Object countClose(Call call) throws ApiError {
        CountOrder o = countOrder(call, call.required("id"));
        Map<String, BigDecimal> counted = new LinkedHashMap<>();
        for (CountLine l : o.lines) {
            BigDecimal q = counted.get(l.skucode);
            counted.put(l.skucode, q == null ? l.skuqty : q.add(l.skuqty));
        }
        for (Map.Entry<String, BigDecimal> e : counted.entrySet()) {
            wskuStock(o.warehouseid, o.companyid, e.getKey(), true).qty = e.getValue();
        }
        o.closed = true;
        return null;
    }

    /** {skuorderid, pageindex} -> InventoryDetailList: one page of lines with the order's totals. */
    private Object countLines(Call call) throws ApiError {
        CountOrder o = countOrder(call, call.required("skuorderid"));
        List<Object> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (CountLine l : o.lines) {
            rows.add(lineView(l));
            total = total.add(l.skuqty);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> m = (Map<String, Object>) page(call, rows, 20);
        m.put("details", m.remove("rows"));
        m.put("totalskuqty", num(total));
        m.put("skukindcount", kinds(o));
        return m;
    }

    /** {skuorbarcode, companyid} -> SkuInfo with the owner's W-SKU stock as skuqty. */
    private Object countSkuInfo(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String company = call.required("companyid");
        Sku sku = skuByCodeOrBarcode(call.required("skuorbarcode"));
        if (sku == null || !company.equals(sku.companyid)) throw new ApiError(ApiError.BAD_PARAMETER, "商品不存在");
        WskuStock st = wskuStock(wh, company, sku.skucode, false);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("barcode", sku.barcode);
        m.put("id", sku.skucode);
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("skuqty", num(st == null ? BigDecimal.ZERO : st.qty));
        m.put("skuspec", sku.skuspec);
        m.put("isbatchmanagement", sku.isbatchmanagement);
        return m;
    }

    /**
     * {skucode, skuqty, skuorderid, produceddate?}: counts the SKU on the order; a second count of
     * the same SKU and produced date adds to that line.
     */
    private Object countAddLine(Call call) throws ApiError {
        CountOrder o = countOrder(call, call.required("skuorderid"));
        if (o.closed) throw new ApiError(ApiError.BAD_PARAMETER, "盘点单已关闭");
        Sku sku = sku(call.required("skucode"));
        if (!sku.companyid.equals(o.companyid)) throw new ApiError(ApiError.BAD_PARAMETER, "商品不属于该货主");
        BigDecimal qty = decimal(call, "skuqty");
        if (qty.signum() < 0) throw new ApiError(ApiError.BAD_PARAMETER, "盘点数量不能小于0");
        String date = call.str("produceddate") == null ? "" : call.str("produceddate");
        if (sku.isbatchmanagement == 1 && date.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMETER, "请输入生产日期");
        }
        for (CountLine l : o.lines) {
            if (l.skucode.equals(sku.skucode) && l.produceddate.equals(date)) {
                l.skuqty = l.skuqty.add(qty);
                return null;
            }
        }
        CountLine l = new CountLine();
        l.id = nextId("WSL");
        l.skucode = sku.skucode;
        l.produceddate = date;
        l.comments = "";
        l.skuqty = qty;
        o.lines.add(l);
        return null;
    }

    /** {id, skuqty}: corrects the counted quantity of a line. */
    private Object countUpdateQty(Call call) throws ApiError {
        String id = call.required("id");
        BigDecimal qty = decimal(call, "skuqty");
        if (qty.signum() < 0) throw new ApiError(ApiError.BAD_PARAMETER, "盘点数量不能小于0");
        String wh = call.warehouse().id;
        for (CountOrder o : counts) {
            if (!o.warehouseid.equals(wh)) continue;
            for (CountLine l : o.lines) {
                if (l.id.equals(id)) {
                    if (o.closed) throw new ApiError(ApiError.BAD_PARAMETER, "盘点单已关闭");
                    l.skuqty = qty;
                    return null;
                }
            }
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "盘点明细不存在");
    }

    private Map<String, Object> countView(CountOrder o) throws ApiError {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("orderno", o.orderno);
        m.put("companyid", o.companyid);
        m.put("comments", o.comments);
        m.put("createdat", String.valueOf(o.createdat));
        m.put("createdby", o.createdby);
        List<Object> lines = new ArrayList<>();
        for (CountLine l : o.lines) lines.add(lineView(l));
        m.put("skucodelist", lines);
        m.put("skukindcount", kinds(o));
        return m;
    }

    private Map<String, Object> lineView(CountLine l) throws ApiError {
        Sku sku = sku(l.skucode);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", l.id);
        m.put("barcode", sku.barcode);
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("skuqty", num(l.skuqty));
        m.put("comments", l.comments);
        m.put("produceddate", l.produceddate);
        return m;
    }

    private static int kinds(CountOrder o) {
        List<String> skus = new ArrayList<>();
        for (CountLine l : o.lines) {
            if (!skus.contains(l.skucode)) skus.add(l.skucode);
        }
        return skus.size();
    }

    private CountOrder countOrder(Call call, String id) throws ApiError {
        String wh = call.warehouse().id;
        for (CountOrder o : counts) {
            if (o.id.equals(id) && o.warehouseid.equals(wh)) return o;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "盘点单不存在");
    }

    private WskuStock wskuStock(String wh, String company, String skucode, boolean create) {
        for (WskuStock st : seed.wskuStock) {
            if (st.warehouseid.equals(wh) && st.companyid.equals(company) && st.skucode.equals(skucode)) return st;
        }
        if (!create) return null;
        WskuStock st = new WskuStock();
        st.warehouseid = wh;
        st.companyid = company;
        st.skucode = skucode;
        st.qty = BigDecimal.ZERO;
        seed.wskuStock.add(st);
        return st;
    }

    // ---------------------------------------------------------------- transcode

    /** {pageindex, pagesize} -> TransCodeOrderList: open orders, newest first; overdue ones are voided. */
    private Object transList(Call call) throws ApiError {
        String wh = call.warehouse().id;
        long now = call.state.now();
        List<Object> rows = new ArrayList<>();
        for (int i = transes.size() - 1; i >= 0; i--) {
            TransOrder o = transes.get(i);
            if (!o.warehouseid.equals(wh) || o.executed) continue;
            if (seed.overdueHours > 0 && now - o.createdat > seed.overdueHours * 3600_000L) o.voided = true;
            if (!o.voided) rows.add(transView(o));
        }
        return page(call, rows, 10);
    }

    /**
     * {companyid, comments, workshopcode} or, in a fresh-market warehouse, {companyid, comments,
     * outworkshopcode, inworkshopcode} -> TransCodeOrderBean.
     */
    private Object transCreate(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Company c = company(call.required("companyid"));
        if (!c.warehouses.contains(wh)) throw new ApiError(ApiError.BAD_PARAMETER, "货主不属于当前仓库");
        TransOrder o = new TransOrder();
        o.workshopcode = call.str("workshopcode");
        o.outworkshopcode = call.str("outworkshopcode");
        o.inworkshopcode = call.str("inworkshopcode");
        if (isEmpty(o.workshopcode) && (isEmpty(o.outworkshopcode) || isEmpty(o.inworkshopcode))) {
            throw new ApiError(ApiError.BAD_PARAMETER, "请选择小店");
        }
        for (String code : new String[]{o.workshopcode, o.outworkshopcode, o.inworkshopcode}) {
            if (!isEmpty(code)) workshop(wh, c.id, code);
        }
        if (!isEmpty(o.outworkshopcode) && o.outworkshopcode.equals(o.inworkshopcode)) {
            throw new ApiError(ApiError.BAD_PARAMETER, "转出小店跟转入小店不能相同");
        }
        o.id = nextId("TC");
        o.detailid = nextId("TCD");
        o.transcodeno = orderNo("ZM");
        o.warehouseid = wh;
        o.companyid = c.id;
        o.comments = call.str("comments");
        o.createdby = call.user().name;
        o.createdat = call.state.now();
        transes.add(o);
        return transView(o);
    }

    /** {transcodeid} -> TransCodeOrderDetail: the SKUs and quantities chosen so far. */
    private Object transDetail(Call call) throws ApiError {
        return detailView(transOrder(call, call.required("transcodeid")));
    }

    /**
     * {transcodeid, outskucode | inskucode, workshopcode | outworkshopcode + inworkshopcode} -> SkuInfo;
     * the SKU becomes the order's out or in SKU (the out side with its stock in the out shop).
     */
    private Object transSkuInfo(Call call) throws ApiError {
        TransOrder o = openTrans(call);
        String outCode = call.str("outskucode");
        boolean out = !isEmpty(outCode);
        Sku sku = skuByCodeOrBarcode(out ? outCode : call.required("inskucode"));
        if (sku == null || !sku.companyid.equals(o.companyid)) throw new ApiError(ApiError.BAD_PARAMETER, "商品不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("unit", sku.unit);
        if (out) {
            if (sku.skucode.equals(o.inskucode)) throw new ApiError(ApiError.BAD_PARAMETER, "转出商品不能与转入商品相同");
            BigDecimal available = shopQty(o.warehouseid, outShop(o), sku.skucode);
            if (available.signum() <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "该商品在小店没有可用库存");
            if (!sku.skucode.equals(o.outskucode)) o.outnum = null;
            o.outskucode = sku.skucode;
            m.put("availableinventory", num(available));
        } else {
            if (sku.skucode.equals(o.outskucode)) throw new ApiError(ApiError.BAD_PARAMETER, "转入商品不能与转出商品相同");
            if (!sku.skucode.equals(o.inskucode)) o.innum = null;
            o.inskucode = sku.skucode;
        }
        return m;
    }

    /** {transcodeid, outnum | innum}: the quantity of the chosen out or in SKU. */
    private Object transUpdateQty(Call call) throws ApiError {
        TransOrder o = openTrans(call);
        boolean out = call.str("outnum") != null;
        BigDecimal qty = decimal(call, out ? "outnum" : "innum");
        if (qty.signum() <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "数量必须大于0");
        if (out) {
            if (isEmpty(o.outskucode)) throw new ApiError(ApiError.BAD_PARAMETER, "请先输入转出商品");
            if (qty.compareTo(shopQty(o.warehouseid, outShop(o), o.outskucode)) > 0) {
                throw new ApiError(ApiError.BAD_PARAMETER, "转出数量不能大于可用库存");
            }
            o.outnum = qty;
        } else {
            if (isEmpty(o.inskucode)) throw new ApiError(ApiError.BAD_PARAMETER, "请先输入转入商品");
            o.innum = qty;
        }
        return null;
    }

    /** {transcodeid}: takes the out quantity from the out shop and adds the in quantity in the in shop. */
    private Object transExecute(Call call) throws ApiError {
        TransOrder o = openTrans(call);
        if (isEmpty(o.outskucode) || o.outnum == null || isEmpty(o.inskucode) || o.innum == null) {
            throw new ApiError(ApiError.BAD_PARAMETER, "请先完成转出和转入商品及数量");
        }
        ShopStock from = shopStock(o.warehouseid, outShop(o), o.outskucode, false);
        if (from == null || from.qty.compareTo(o.outnum) < 0) {
            throw new ApiError(ApiError.BAD_PARAMETER, "转出数量不能大于可用库存");
        }
        from.qty = from.qty.subtract(o.outnum);
        ShopStock to = shopStock(o.warehouseid, inShop(o), o.inskucode, true);
        to.qty = to.qty.add(o.innum);
        o.executed = true;
        return null;
    }

    private Map<String, Object> transView(TransOrder o) throws ApiError {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("transcodeno", o.transcodeno);
        m.put("companyid", o.companyid);
        m.put("createdby", o.createdby);
        m.put("comments", o.comments);
        m.put("createdat", o.createdat);
        if (!isEmpty(o.workshopcode)) {
            m.put("workshopcode", o.workshopcode);
            m.put("workshopname", workshop(o.warehouseid, o.companyid, o.workshopcode).workshopname);
        } else {
            m.put("outworkshopcode", o.outworkshopcode);
            m.put("outworkshopname", workshop(o.warehouseid, o.companyid, o.outworkshopcode).workshopname);
            m.put("inworkshopcode", o.inworkshopcode);
            m.put("inworkshopname", workshop(o.warehouseid, o.companyid, o.inworkshopcode).workshopname);
        }
        return m;
    }

    private Map<String, Object> detailView(TransOrder o) throws ApiError {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.detailid);
        m.put("transcodeid", o.id);
        m.put("transcodeno", o.transcodeno);
        m.put("comments", o.comments);
        if (!isEmpty(o.outskucode)) {
            Sku sku = sku(o.outskucode);
            m.put("outskucode", sku.skucode);
            m.put("outskuname", sku.skuname);
            m.put("outskuunit", sku.unit);
            m.put("outpricetax", num(sku.pricetax));
            m.put("outnum", num(o.outnum));
            m.put("availableinventory", num(shopQty(o.warehouseid, outShop(o), sku.skucode)));
        }
        if (!isEmpty(o.inskucode)) {
            Sku sku = sku(o.inskucode);
            m.put("inskucode", sku.skucode);
            m.put("inskuname", sku.skuname);
            m.put("inskuunit", sku.unit);
            m.put("inpricetax", num(sku.pricetax));
            m.put("innum", num(o.innum));
        }
        return m;
    }

    private TransOrder openTrans(Call call) throws ApiError {
        TransOrder o = transOrder(call, call.required("transcodeid"));
        if (o.executed) throw new ApiError(ApiError.BAD_PARAMETER, "转码单已执行");
        if (o.voided) throw new ApiError(ApiError.BAD_PARAMETER, "转码单已作废");
        return o;
    }

    private TransOrder transOrder(Call call, String id) throws ApiError {
        String wh = call.warehouse().id;
        for (TransOrder o : transes) {
            if (o.id.equals(id) && o.warehouseid.equals(wh)) return o;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "转码单不存在");
    }

    private static String outShop(TransOrder o) {
        return isEmpty(o.workshopcode) ? o.outworkshopcode : o.workshopcode;
    }

    private static String inShop(TransOrder o) {
        return isEmpty(o.workshopcode) ? o.inworkshopcode : o.workshopcode;
    }

    private BigDecimal shopQty(String wh, String workshop, String skucode) {
        ShopStock st = shopStock(wh, workshop, skucode, false);
        return st == null ? BigDecimal.ZERO : st.qty;
    }

    private ShopStock shopStock(String wh, String workshop, String skucode, boolean create) {
        for (ShopStock st : seed.shopStock) {
            if (st.warehouseid.equals(wh) && st.workshopcode.equals(workshop) && st.skucode.equals(skucode)) return st;
        }
        if (!create) return null;
        ShopStock st = new ShopStock();
        st.warehouseid = wh;
        st.workshopcode = workshop;
        st.skucode = skucode;
        st.qty = BigDecimal.ZERO;
        seed.shopStock.add(st);
        return st;
    }

    private Workshop workshop(String wh, String company, String code) throws ApiError {
        for (Workshop w : seed.workshops) {
            if (w.warehouseid.equals(wh) && w.companyid.equals(company) && w.workshopcode.equals(code)) return w;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "小店不存在: " + code);
    }

    // ---------------------------------------------------------------- state, as tests read it

    /** The owner's W-SKU stock of the SKU in the warehouse, as plain text (null when it has none). */
    public String wskuQty(String wh, String company, String skucode) {
        WskuStock st = wskuStock(wh, company, skucode, false);
        return st == null ? null : num(st.qty);
    }

    /** Whether each count order is closed, oldest first. */
    public List<Boolean> countsClosed() {
        List<Boolean> list = new ArrayList<>();
        for (CountOrder o : counts) list.add(o.closed);
        return list;
    }

    /** The shop's stock of the SKU in the warehouse, as plain text. */
    public String shopStockQty(String wh, String workshop, String skucode) {
        return num(shopQty(wh, workshop, skucode));
    }

    // ---------------------------------------------------------------- helpers

    private Company company(String id) throws ApiError {
        for (Company c : seed.companies) {
            if (c.id.equals(id)) return c;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "货主不存在");
    }

    private Sku sku(String skucode) throws ApiError {
        for (Sku s : seed.skus) {
            if (s.skucode.equals(skucode)) return s;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "商品不存在");
    }

    private Sku skuByCodeOrBarcode(String code) {
        for (Sku s : seed.skus) {
            if (s.skucode.equals(code) || code.equals(s.barcode)) return s;
        }
        return null;
    }

    private String nextId(String prefix) {
        return prefix + (seq++);
    }

    private String orderNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", seq++);
    }
}
