// Stand-in for the WMS back end: the inbound paths (purchase receipt by LPN, by scan and whole order,
// receipt records and their cancelling, receipt details and closing, receipt differences, shelf-life
// check, query by business type, box-list receipt, put-away and its task assignment, whole-container
// receipt, no-order receipt) with their state: receipts with lines, cartons,
// LPNs, receipt records, put-away task groups, containers, no-order receipts and stock per location.
// Receiving adds to the line's received quantity and to stock in the warehouse's receipt location;
// put-away moves that stock to the target location; closing a receipt changes its status;
// cancelling a receipt record or a container's receipt reverses it. The pick faces receipts show and
// put-away goes to are InwarehouseCountRoutes'. Seed: stubs/data/seed-inbound.json.
package standin.wms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.wms.Values.eq;
import static standin.wms.Values.intParam;
import static standin.wms.Values.isEmpty;
import static standin.wms.Values.map;
import static standin.wms.Values.number;
import static standin.wms.Values.page;
import static standin.wms.Values.positive;
import static standin.wms.Values.userName;
import static standin.wms.Values.warehouseOf;

public class InboundRoutes implements Routes {

    /** A business rule refuses the request; the message says which. */
    static final int REFUSED = 118000001;
    /** Codes the put-away screen answers with a dialog (PutAwayPresenter). */
    static final int TASK_CANCELLED = 118040009;
    static final int TASK_DONE = 118040010;

    // Receipt status (ReceiptTypeQueryResultAdapter: 1 not started, 2 receiving, 3 closed, 4 cancelled).
    static final int RECEIPT_NEW = 1;
    static final int RECEIPT_RECEIVING = 2;
    static final int RECEIPT_CLOSED = 3;

    // LPN status.
    static final int LPN_FREE = 0;
    static final int LPN_IN_USE = 1;
    static final int LPN_SEALED = 2;

    // Put-away task group status (StayOnTaskActivity tabs: 2 to claim, 3 claimed).
    static final int GROUP_OPEN = 1;
    static final int GROUP_TO_CLAIM = 2;
    static final int GROUP_CLAIMED = 3;
    static final int GROUP_DONE = 4;

    // Put-away task status (ActivityPutAwayExecute.TASK_COMPLETE_STATE = 4).
    static final int TASK_NEW = 1;
    static final int TASK_COMPLETE = 4;

    // Carton and container status (BoxConstant: 1 waiting, 2 difference, 3 complete).
    static final int BOX_WAIT = 1;
    static final int BOX_DIFF = 2;
    static final int BOX_COMPLETE = 3;

    // Location types.
    static final int LOC_RECEIPT = 1;
    static final int LOC_PICK = 3;

    // Receipt record mode (cancel screen type: 1 by container/LPN, 2 by product).
    static final int MODE_LPN = 1;
    static final int MODE_FAST = 2;

    static final int PAGE_SIZE = 20;

    // ---------------------------------------------------------------- seed / state

    static class Seed {
        List<Sku> skus = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
        List<Lpn> lpns = new ArrayList<>();
        List<Vendor> vendors = new ArrayList<>();
        List<BizType> businessTypes = new ArrayList<>();
        List<DiffReason> diffReasons = new ArrayList<>();
        List<Receipt> receipts = new ArrayList<>();
        List<PurchaseOrder> purchaseOrders = new ArrayList<>();
        List<NoneReceipt> noneReceipts = new ArrayList<>();
        List<Container> containers = new ArrayList<>();
        List<PutGroup> putawayGroups = new ArrayList<>();
        List<Stock> stock = new ArrayList<>();
        List<Record> records = new ArrayList<>();
        long nextId = 800000;
    }

    static class Sku {
        String id;
        String skucode;
        String barcode;
        String skuname;
        String unit;
        String spec;
        String packconf;
        String price;
        /** New in the warehouse: its attributes are shown before receiving (getnewskulist). */
        int isnew;
        /** Shelf life in days; 0 means the SKU is not shelf-life managed. */
        int shelflife;
        /** Days of shelf life that must remain on receipt; less asks the user to confirm. */
        int qgpalarmin;
        boolean iscollectspec;
        boolean standard;
    }

    static class Location {
        String id;
        String warehouseid;
        String code;
        String name;
        int type;
    }

    static class Lpn {
        String id;
        String code;
        String warehouseid;
        int status;
        /** Receipts the LPN is being filled for while in use. */
        List<String> receiptids = new ArrayList<>();
    }

    static class Vendor {
        String id;
        String vendorcode;
        String vendorname;
        int vendortype;
    }

    static class BizType {
        int code;
        String name;
        int flag;
    }

    static class DiffReason {
        int id;
        int code;
        String name;
        int enumsort;
    }

    static class Receipt {
        String id;
        String warehouseid;
        String companyid;
        String receiptno;
        String refno;
        String sapno;
        String sourceno;
        Long docdate;
        int receiptbusinesstype;
        /** 1 new goods into LPN, 2 turnover box, 3 carton, 4 bulk (ReceiptQueryActivity). */
        int receiptflag;
        int status = RECEIPT_NEW;
        String vendorcode;
        String vendorname;
        String fromwarehousecode;
        String fromwarehousename;
        String fromvirtualwhno;
        List<Line> lines = new ArrayList<>();
        /** Box-list receipts (receiptflag 3, with cartons) are received by carton. */
        List<Carton> cartons = new ArrayList<>();
    }

    static class Line {
        String id;
        String skucode;
        BigDecimal expectedqty;
        BigDecimal receivedqty = BigDecimal.ZERO;
        String comments;
        List<Diff> diffs = new ArrayList<>();
    }

    static class Diff {
        int reason;
        BigDecimal qty;
    }

    static class Carton {
        String id;
        String cartonno;
        String externno;
        String loadno;
        int status = BOX_WAIT;
        String recuser;
        List<CartonItem> items = new ArrayList<>();
    }

    static class CartonItem {
        String id;
        String skucode;
        BigDecimal cartonqty;
        BigDecimal qtyrec = BigDecimal.ZERO;
    }

    static class PurchaseOrder {
        String pono;
        String warehouseid;
        String companyid;
        String vendorcode;
        List<PoLine> lines = new ArrayList<>();
    }

    static class PoLine {
        String skucode;
        BigDecimal qty;
    }

    static class NoneReceipt {
        String id;
        String receiptno;
        String warehouseid;
        String companyid;
        String companyname;
        String vendorcode;
        String vendorname;
        int vendortype;
        String pono;
        String comments;
        String createdby;
        long createdat;
        int status = RECEIPT_NEW;
        List<NoneDetail> details = new ArrayList<>();
    }

    static class NoneDetail {
        String id;
        String skucode;
        BigDecimal receivedqty = BigDecimal.ZERO;
    }

    static class Container {
        String id;
        String code;
        String platenumber;
        /** The receiving warehouse. */
        String warehouseid;
        /** The sending warehouse, shown with the vehicle. */
        String fromwarehousecode;
        String fromwarehousename;
        String fromwarehouseid;
        /** yyyyMMdd; a seed without one arrives on the day the server starts. */
        String expectedarriveddate;
        int status = BOX_WAIT;
        boolean confirmed;
        List<ContainerLine> lines = new ArrayList<>();
    }

    static class ContainerLine {
        String id;
        String skucode;
        BigDecimal packedqty;
        BigDecimal receivedqty = BigDecimal.ZERO;
    }

    static class PutGroup {
        String id;
        String groupno;
        String warehouseid;
        /** The LPN (or carton / container code) put away; null for a fast-receipt group. */
        String lpnno;
        String sourceno;
        int status = GROUP_OPEN;
        /** User id of the operator the group is claimed by or assigned to. */
        String taskowner;
        int taskchannel;
        String createby;
        List<PutTask> tasks = new ArrayList<>();
    }

    static class PutTask {
        String id;
        String taskno;
        String skucode;
        BigDecimal qty;
        BigDecimal qtycompleted;
        int status = TASK_NEW;
        String tolocationcode;
        String sourceid;
        String sourcedetailid;
    }

    static class Stock {
        String warehouseid;
        String locationcode;
        String lpnno;
        String skucode;
        BigDecimal qty;
    }

    static class Record {
        String id;
        String recordno;
        String receiptid;
        String receiptdetailid;
        String skucode;
        String lpnid;
        String lpnno;
        BigDecimal qty;
        int mode;
        /** 1 received, 2 cancelled. */
        int status = 1;
        String putawaytaskid;
        String createby;
        long createtime;
        String lotspec;
        String starttime;
    }

    private Seed seed;
    /**
     * The pick faces (分配库位): a SKU's face is shown when receiving and is the target of its
     * put-away. They are InwarehouseCountRoutes' state, which binds them (warehouseskuhub paths).
     */
    private InwarehouseCountRoutes pickFaces;

    @Override
    public void register(WmsServer s) {
        seed = s.seed("inbound", Seed.class);
        pickFaces = s.module(InwarehouseCountRoutes.class);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (Container c : seed.containers) {
            if (c.expectedarriveddate == null) c.expectedarriveddate = today;
        }
        // purchase receipt
        s.post("/api/wms-ibd-hub/receipt/receiptlistbyno", this::receiptListByNo);
        s.post("/api/wms-ibd-hub/receipt/checkskuisnew", this::checkSkuIsNew);
        s.post("/api/wms-ibd-hub/receipt/getnewskulist", this::newSkuList);
        s.post("/api/wms-ibd-hub/receipt/getreceiptheadbyid", this::headById);
        s.post("/api/wms-ibd-hub/receipt/getreceiptsheadbyids", this::headByIds);
        s.post("/api/wms-ibd-hub/commonlyreceipt/autocreatelpn", this::autoCreateLpn);
        s.post("/api/wms-ibd-hub/commonlyreceipt/padchecklpn", this::checkLpn);
        s.post("/api/wms-ibd-hub/commonlyreceipt/pdachecksku", c -> checkSku(c, false));
        s.post("/api/wms-ibd-hub/commonlyreceipt/pdareceiptschecksku", c -> checkSku(c, false));
        s.post("/api/wms-ibd-hub/commonlyreceipt/pdacheckmergesku", c -> checkSku(c, true));
        s.post("/api/wms-ibd-hub/commonlyreceipt/padreceipt", c -> lpnReceipt(c, false));
        s.post("/api/wms-ibd-hub/commonlyreceipt/pdareceiptandsealingplate", c -> lpnReceipt(c, true));
        s.post("/api/wms-ibd-hub/commonlyreceipt/sealingplate", this::sealLpn);
        s.post("/api/wms-ibd-hub/commonlyreceipt/pdachecklpnorclose", this::releaseLpn);
        s.post("/api/wms-ibd-hub/fastreceipt/padreceipt", this::fastReceipt);
        s.post("/api/wms-ibd-hub/fastreceipt/padmergereceipt", this::mergeReceipt);
        s.post("/api/wms-ibd-hub/fastreceipt/pdafastreceipt", this::wholeOrderReceipt);
        s.post("/api/wms-ibd-hub/receipt/checkstarttime", this::checkStartTime);
        // receipt records
        s.post("/api/wms-ibd-hub/receiptrecord/pdalist", this::recordList);
        s.post("/api/wms-ibd-hub/receiptrecord/pdareceiptslist", this::recordList);
        s.post("/api/wms-ibd-hub/commonlyreceipt/pdacancelreceiptrecord", this::cancelRecords);
        s.post("/api/wms-ibd-hub/fastreceipt/pdacancelreceiptrecord", this::cancelRecords);
        // details and closing
        s.post("/api/wms-ibd-hub/receiptdetail/pdalist", c -> detailList(c, false));
        s.post("/api/wms-ibd-hub/receiptdetail/pdareceiptslist", c -> detailList(c, false));
        s.post("/api/wms-ibd-hub/receiptdetail/pdamergeskulist", c -> detailList(c, true));
        s.post("/api/wms-ibd-hub/receipt/pdaclose", this::closeReceipts);
        s.post("/api/wms-ibd-hub/receipt/pdacloselist", this::closeReceipts);
        // differences
        s.post("/api/wms-ibd-hub/receipt/getreceiptdetaildiffreason", this::diffReasons);
        s.post("/api/wms-ibd-hub/commonlyreceipt/diffregister", this::diffRegister);
        // query by business type
        s.post("/api/wms-ibd-hub/receipt/getreceiptbusinesstype", this::businessTypes);
        s.post("/api/wms-ibd-hub/receipt/receiptbybusinesstype", c -> receiptPage(c, false));
        s.post("/api/wms-ibd-hub/receipt/getreceiptvendorlist", this::receiptVendors);
        s.post("/api/wms-ibd-hub/receipt/getreceiptfromvirtualwhnolist", this::virtualWarehouses);
        // box-list receipt
        s.post("/api/wms-ibd-hub/receipt/boxreceiptlist", c -> receiptPage(c, true));
        s.post("/api/wms-ibd-hub/boxreceipt/boxreceiptbyno", this::boxReceiptByNo);
        s.post("/api/wms-ibd-hub/boxreceipt/boxlist", this::boxList);
        s.post("/api/wms-ibd-hub/boxreceipt/getreceiptheadbyid", this::boxHead);
        s.post("/api/wms-ibd-hub/boxreceipt/fullboxreceipt", this::fullBoxReceipt);
        s.post("/api/wms-ibd-hub/boxreceipt/cancelreceiptrecord", this::cancelBoxReceipt);
        s.post("/api/wms-ibd-hub/boxreceipt/getcartondetailbycartonid", this::cartonDetail);
        s.post("/api/wms-ibd-hub/boxreceipt/receipt", this::cartonReceipt);
        // put-away, assigning
        s.post("/api/wms-ibd-hub/shelved/receivetask", this::receiveTask);
        s.post("/api/wms-ibd-hub/shelved/shelveddetails", this::putawayDetails);
        s.post("/api/wms-ibd-hub/shelved/checkLocation", this::checkLocation);
        s.post("/api/wms-ibd-hub/shelved/finishtask", this::finishTask);
        s.post("/api/wms-ibd-hub/shelved/gettoshelvedlist", this::toShelveList);
        s.post("/api/wms-mst-center/userwarehouse/getuserlistpda", this::operators);
        s.post("/api/wms-task-center/taskgrouppda/assign", this::assignTask);
        // whole-container receipt
        s.post("/api/wms-ibd-hub/receipt/container/listwarehouse", this::containerCars);
        s.post("/api/wms-ibd-hub/receipt/container/listcontainer", this::containerList);
        s.post("/api/wms-ibd-hub/receipt/container/existscontainer", this::containerByCode);
        s.post("/api/wms-ibd-hub/receipt/container/batch/receipt", this::containerBatchReceipt);
        s.post("/api/wms-ibd-hub/receipt/container/cancelcontainer", this::containerCancel);
        s.post("/api/wms-ibd-hub/receipt/container/checkcontainer", this::containerLines);
        s.post("/api/wms-ibd-hub/receipt/container/existssku", this::containerSku);
        s.post("/api/wms-ibd-hub/receipt/container/receipt", this::containerReceipt);
        s.post("/api/wms-ibd-hub/receipt/container/confirm", this::containerConfirm);
        // no-order receipt
        s.post("/api/wms-ibd-hub/none/receipt/pda/list", this::noneOrders);
        s.post("/api/wms-ibd-hub/none/receipt/warehouse/vendor/list", this::noneVendors);
        s.post("/api/wms-ibd-hub/none/receipt/po/list", this::nonePoList);
        s.post("/api/wms-ibd-hub/none/receipt/insert", this::noneCreate);
        s.post("/api/wms-ibd-hub/none/receipt/detail/checksku", this::noneCheckSku);
        s.post("/api/wms-ibd-hub/none/receipt/detail/receipt", c -> noneReceive(c, false));
        s.post("/api/wms-ibd-hub/none/receipt/detail/receipt/update", c -> noneReceive(c, true));
        s.post("/api/wms-ibd-hub/none/receipt/detail/pda/list", this::noneDetails);
    }

    // ---------------------------------------------------------------- purchase receipt

    /** ReceiptQueryPresenter: {pdareceiptno} -> the open receipts with that number (or ref / SAP / source no). */
    private Object receiptListByNo(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String no = call.required("pdareceiptno").trim();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Receipt r : seed.receipts) {
            if (!wh.equals(r.warehouseid) || !isOpen(r) || isBox(r)) continue;
            if (no.equalsIgnoreCase(r.receiptno) || no.equalsIgnoreCase(r.refno) || no.equalsIgnoreCase(r.sapno)
                    || no.equalsIgnoreCase(r.sourceno)) {
                list.add(receiptRow(r));
            }
        }
        if (list.isEmpty()) throw new ApiError(REFUSED, "未找到可收货的单据【" + no + "】");
        return list;
    }

    /** ReceiptCheckPresenter: {receiptid | receiptids} -> result: how many new SKUs are still to receive. */
    private Object checkSkuIsNew(Call call) throws ApiError {
        return map("result", newLines(receipts(call)).size());
    }

    /** CheckGoodsAttributesPresenter: the new SKUs of the receipts, with their attributes. */
    private Object newSkuList(Call call) throws ApiError {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] rl : newLines(receipts(call))) {
            Receipt r = (Receipt) rl[0];
            Line l = (Line) rl[1];
            list.add(goodsView(r, l, sku(l.skucode), l.expectedqty, l.receivedqty));
        }
        return map("result", list);
    }

    private List<Object[]> newLines(List<Receipt> receipts) {
        List<Object[]> out = new ArrayList<>();
        for (Receipt r : receipts) {
            for (Line l : r.lines) {
                Sku s = sku(l.skucode);
                if (s != null && s.isnew == 1 && l.receivedqty.compareTo(l.expectedqty) < 0) out.add(new Object[]{r, l});
            }
        }
        return out;
    }

    /** Receipt header of one receipt: {receiptid}. */
    private Object headById(Call call) throws ApiError {
        Receipt r = receipt(call.warehouse().id, call.required("receiptid"));
        return header(java.util.Collections.singletonList(r));
    }

    /** Receipt header of several receipts: {receiptids} or {fromvirtualwhno, receiptbusinesstype}. */
    private Object headByIds(Call call) throws ApiError {
        return header(receipts(call));
    }

    /**
     * {receiptno | receiptids}: where the warehouse creates LPNs itself (isautolpn) a new LPN bound
     * to the receipts; otherwise no data, and the user scans one (padchecklpn).
     */
    private Object autoCreateLpn(Call call) throws ApiError {
        WmsState.Warehouse w = call.warehouse();
        List<Receipt> receipts = receiptsByNoOrIds(call, "receiptno");
        if (!Boolean.TRUE.equals(w.isautolpn)) return null;
        Lpn lpn = new Lpn();
        lpn.id = newId();
        lpn.code = "2" + lpn.id;
        lpn.warehouseid = w.id;
        lpn.status = LPN_IN_USE;
        for (Receipt r : receipts) lpn.receiptids.add(r.id);
        seed.lpns.add(lpn);
        return lpnView(lpn);
    }

    /** LpnInputPresenter: {lpncode, receiptcode | receiptids} -> the LPN, now in use for these receipts. */
    private Object checkLpn(Call call) throws ApiError {
        String wh = call.warehouse().id;
        List<Receipt> receipts = receiptsByNoOrIds(call, "receiptcode");
        String code = call.required("lpncode").trim();
        Lpn lpn = null;
        for (Lpn l : seed.lpns) {
            if (wh.equals(l.warehouseid) && code.equalsIgnoreCase(l.code)) lpn = l;
        }
        if (lpn == null) throw new ApiError(REFUSED, "LPN【" + code + "】不存在");
        if (lpn.status == LPN_SEALED) throw new ApiError(REFUSED, "LPN【" + code + "】已封板，请更换LPN");
        if (lpn.status == LPN_IN_USE) {
            for (String id : lpn.receiptids) {
                boolean ours = false;
                for (Receipt r : receipts) ours |= r.id.equals(id);
                if (!ours) throw new ApiError(REFUSED, "LPN【" + code + "】已被其他单据占用");
            }
        }
        lpn.status = LPN_IN_USE;
        for (Receipt r : receipts) {
            if (!lpn.receiptids.contains(r.id)) lpn.receiptids.add(r.id);
        }
        return lpnView(lpn);
    }

    /**
     * {skucode, receiptid | receiptids [, receiptdetailid] [, lpnid]} or, merged, {skucode,
     * fromvirtualwhno, receiptbusinesstype}: the receipt line of the scanned SKU with what is left.
     */
    private Object checkSku(Call call, boolean merged) throws ApiError {
        List<Receipt> receipts = receipts(call);
        String code = call.required("skucode").trim();
        Sku sku = skuByCode(code);
        if (sku == null) throw new ApiError(REFUSED, "商品【" + code + "】不存在");
        String detailId = call.str("receiptdetailid");
        Receipt firstR = null;
        Line firstL = null;
        Receipt openR = null;
        Line openL = null;
        BigDecimal expected = BigDecimal.ZERO;
        BigDecimal received = BigDecimal.ZERO;
        for (Receipt r : receipts) {
            for (Line l : r.lines) {
                if (!l.skucode.equals(sku.skucode) || (!isEmpty(detailId) && !l.id.equals(detailId))) continue;
                if (firstL == null) {
                    firstR = r;
                    firstL = l;
                }
                if (openL == null && l.receivedqty.compareTo(l.expectedqty) < 0) {
                    openR = r;
                    openL = l;
                }
                expected = expected.add(l.expectedqty);
                received = received.add(l.receivedqty);
            }
        }
        if (firstL == null) throw new ApiError(REFUSED, "商品【" + sku.skuname + "】不在收货单中");
        if (openL == null) throw new ApiError(REFUSED, "商品【" + sku.skuname + "】已收满");
        if (!merged) {
            expected = openL.expectedqty;
            received = openL.receivedqty;
        }
        return goodsView(openR, openL, sku, expected, received);
    }

    /**
     * RecordGoodsInputNumberPresenter: {receiptdetailid, lpnid, receiptnum [, starttime] [, lotspec]}
     * receives into the LPN; with seal, the LPN is sealed afterwards and the print model answers.
     */
    private Object lpnReceipt(Call call, boolean seal) throws ApiError {
        String wh = call.warehouse().id;
        Object[] rl = line(wh, call.required("receiptdetailid"));
        Receipt r = (Receipt) rl[0];
        Line l = (Line) rl[1];
        Lpn lpn = lpn(wh, call.required("lpnid"));
        if (lpn.status == LPN_SEALED) throw new ApiError(REFUSED, "LPN【" + lpn.code + "】已封板");
        if (lpn.status == LPN_FREE) {
            lpn.status = LPN_IN_USE;
            lpn.receiptids.add(r.id);
        }
        BigDecimal qty = positive(call, "receiptnum");
        receive(call, r, l, qty, lpn, MODE_LPN);
        if (!seal) return map("result", 1);
        List<Receipt> done = receiptsOf(call, r);
        Map<String, Object> print = seal(call, lpn);
        print.put("isfinish", allReceived(done) ? 1 : 0);
        return print;
    }

    /** {receiptid, lpnid}: seals the LPN; its put-away tasks can then be claimed. */
    private Object sealLpn(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Lpn lpn = lpn(wh, call.required("lpnid"));
        if (lpn.status == LPN_SEALED) throw new ApiError(REFUSED, "LPN【" + lpn.code + "】已封板");
        if (stockOn(wh, lpn.code).isEmpty()) throw new ApiError(REFUSED, "LPN【" + lpn.code + "】上没有商品，无需封板");
        Map<String, Object> print = seal(call, lpn);
        String rid = call.str("receiptid");
        boolean finished = false;
        if (!isEmpty(rid)) finished = allReceived(java.util.Collections.singletonList(receipt(wh, rid)));
        print.put("isfinish", finished ? 1 : 0);
        return print;
    }

    private Map<String, Object> seal(Call call, Lpn lpn) throws ApiError {
        lpn.status = LPN_SEALED;
        PutGroup g = group(lpn.warehouseid, lpn.code);
        if (g != null && g.status == GROUP_OPEN) g.status = GROUP_TO_CLAIM;
        List<Map<String, Object>> body = new ArrayList<>();
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(call.state.now()));
        for (Stock st : stockOn(lpn.warehouseid, lpn.code)) {
            Sku s = sku(st.skucode);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("receiptdate", date);
            m.put("receiptby", call.user().name);
            m.put("printname", s == null ? st.skucode : s.skuname);
            m.put("num", num(st.qty));
            m.put("piecenum", num(st.qty));
            m.put("code", st.skucode);
            body.add(m);
        }
        Map<String, Object> print = new LinkedHashMap<>();
        print.put("isprint", 0);
        print.put("type", 1);
        print.put("printcontainerreceiptbodylist", body);
        return print;
    }

    /**
     * {receiptno, lpncode}: lets go of the LPN a screen was filling: an empty one is freed, one with
     * goods is sealed.
     */
    private Object releaseLpn(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String code = call.required("lpncode");
        for (Lpn l : seed.lpns) {
            if (!wh.equals(l.warehouseid) || !code.equalsIgnoreCase(l.code) || l.status != LPN_IN_USE) continue;
            if (stockOn(wh, l.code).isEmpty()) {
                l.status = LPN_FREE;
                l.receiptids.clear();
            } else {
                seal(call, l);
            }
        }
        return null;
    }

    /** GoodsReceiptInputNumberPresenter: {receiptdetailid, receiptnum [, starttime, comments, lotspec]}. */
    private Object fastReceipt(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Object[] rl = line(wh, call.required("receiptdetailid"));
        Receipt r = (Receipt) rl[0];
        Line l = (Line) rl[1];
        receive(call, r, l, positive(call, "receiptnum"), null, MODE_FAST);
        if (!isEmpty(call.str("comments"))) l.comments = call.str("comments");
        return map("result", allReceived(java.util.Collections.singletonList(r)) ? 1 : 0);
    }

    /**
     * {skucode, receiptnum, receiptbusinesstype, fromvirtualwhno, ...}: one quantity of a SKU over the
     * lines of all receipts from that virtual warehouse, in receipt order.
     */
    private Object mergeReceipt(Call call) throws ApiError {
        List<Receipt> receipts = receipts(call);
        String code = call.required("skucode");
        Sku sku = skuByCode(code);
        if (sku == null) throw new ApiError(REFUSED, "商品【" + code + "】不存在");
        BigDecimal left = positive(call, "receiptnum");
        BigDecimal open = BigDecimal.ZERO;
        for (Receipt r : receipts) {
            for (Line l : r.lines) {
                if (l.skucode.equals(sku.skucode)) open = open.add(l.expectedqty.subtract(l.receivedqty));
            }
        }
        if (left.compareTo(open) > 0) throw new ApiError(REFUSED, "收货数量超过待收数量" + num(open));
        for (Receipt r : receipts) {
            for (Line l : r.lines) {
                if (left.signum() <= 0 || !l.skucode.equals(sku.skucode)) continue;
                BigDecimal part = l.expectedqty.subtract(l.receivedqty).min(left);
                if (part.signum() <= 0) continue;
                receive(call, r, l, part, null, MODE_FAST);
                left = left.subtract(part);
            }
        }
        return map("result", allReceived(receipts) ? 1 : 0);
    }

    /** WholeOrderDetailPresenter: {receiptid} receives everything still open on the receipt. */
    private Object wholeOrderReceipt(Call call) throws ApiError {
        Receipt r = receipt(call.warehouse().id, call.required("receiptid"));
        checkOpen(r);
        boolean any = false;
        for (Line l : r.lines) {
            BigDecimal open = l.expectedqty.subtract(l.receivedqty);
            if (open.signum() > 0) {
                receive(call, r, l, open, null, MODE_FAST);
                any = true;
            }
        }
        if (!any) throw new ApiError(REFUSED, "单据【" + r.receiptno + "】已全部收货");
        return null;
    }

    /**
     * CollectionPeriodPresenter: {skucode, starttime (ms), receiptid}: a date in the future or an
     * expired one is refused; less shelf life left than the SKU needs asks to confirm (flag 1).
     */
    private Object checkStartTime(Call call) throws ApiError {
        String code = call.required("skucode");
        Sku sku = skuByCode(code);
        if (sku == null) throw new ApiError(REFUSED, "商品【" + code + "】不存在");
        long start;
        try {
            start = new BigDecimal(call.required("starttime")).longValue();
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAMETER, "生产日期格式错误");
        }
        long now = call.state.now();
        long day = 24L * 3600 * 1000;
        if (start > now) throw new ApiError(REFUSED, "生产日期不能晚于今天");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flag", 0);
        if (sku.shelflife > 0) {
            long leftDays = (start + sku.shelflife * day - now) / day;
            if (leftDays < 0) throw new ApiError(REFUSED, "商品已过保质期，不能收货");
            if (leftDays < sku.qgpalarmin) {
                m.put("flag", 1);
                m.put("message", "商品剩余保质期" + leftDays + "天，低于允收天数" + sku.qgpalarmin + "天，是否继续收货？");
            }
        }
        return m;
    }

    // ---------------------------------------------------------------- receipt records

    /** {receiptid [, lpnid] | receiptids | fromvirtualwhno + receiptbusinesstype, pageindex}. */
    private Object recordList(Call call) throws ApiError {
        List<Receipt> receipts = receipts(call);
        String lpnid = call.str("lpnid");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Record rec : seed.records) {
            if (rec.status != 1 || (!isEmpty(lpnid) && !lpnid.equals(rec.lpnid))) continue;
            Receipt r = null;
            for (Receipt x : receipts) if (x.id.equals(rec.receiptid)) r = x;
            if (r == null) continue;
            Sku s = sku(rec.skucode);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", rec.id);
            m.put("recordno", rec.recordno);
            m.put("receiptid", rec.receiptid);
            m.put("receiptdetailid", rec.receiptdetailid);
            m.put("skucode", rec.skucode);
            m.put("skuname", s == null ? null : s.skuname);
            m.put("barcode", s == null ? null : s.barcode);
            m.put("skuunit", s == null ? null : s.unit);
            m.put("lpnid", rec.lpnid);
            m.put("lpnno", rec.lpnno);
            m.put("qtyreceipt", num(rec.qty));
            m.put("recordstatus", rec.status);
            m.put("recordstatusname", "已收货");
            m.put("createby", rec.createby);
            m.put("createtime", String.valueOf(rec.createtime));
            m.put("receiptdate", String.valueOf(rec.createtime));
            rows.add(m);
        }
        int index = intParam(call, "pageindex", 1);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageindex", index);
        page.put("total", rows.size());
        page.put("rows", page(rows, index, 50));
        return page;
    }

    /** {ids}: the chosen receipt records are reversed: line, stock and open put-away task go back. */
    private Object cancelRecords(Call call) throws ApiError {
        String wh = call.warehouse().id;
        List<String> ids = strings(call, "ids");
        if (ids.isEmpty()) throw new ApiError(ApiError.BAD_PARAMETER, "请选择要取消的收货记录");
        List<Record> recs = new ArrayList<>();
        for (String id : ids) {
            Record rec = null;
            for (Record x : seed.records) if (x.id.equals(id)) rec = x;
            if (rec == null || rec.status != 1) throw new ApiError(REFUSED, "收货记录【" + id + "】不存在或已取消");
            Object[] rl = line(wh, rec.receiptdetailid);
            checkOpen((Receipt) rl[0]);
            recs.add(rec);
        }
        for (Record rec : recs) {
            Object[] rl = line(wh, rec.receiptdetailid);
            Line l = (Line) rl[1];
            unPutaway(wh, rec.putawaytaskid, rec.qty);
            addStock(wh, receiptLocation(call), rec.lpnno, rec.skucode, rec.qty.negate());
            l.receivedqty = l.receivedqty.subtract(rec.qty);
            rec.status = 2;
        }
        return null;
    }

    // ---------------------------------------------------------------- details and closing

    /**
     * {receiptid | receiptids | fromvirtualwhno + receiptbusinesstype, pageindex [, isreceiptfinish]}:
     * the receipt lines, merged per SKU for the virtual-warehouse view; isreceiptfinish "1" only the
     * fully received ones, "0" only the open ones.
     */
    private Object detailList(Call call, boolean mergeBySku) throws ApiError {
        List<Receipt> receipts = receipts(call);
        String finish = call.str("isreceiptfinish");
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Map<String, Object>> bySku = new LinkedHashMap<>();
        for (Receipt r : receipts) {
            for (Line l : r.lines) {
                Map<String, Object> m = mergeBySku ? bySku.get(l.skucode) : null;
                if (m == null) {
                    m = detailRow(r, l);
                    if (mergeBySku) bySku.put(l.skucode, m);
                    rows.add(m);
                } else {
                    BigDecimal e = new BigDecimal((String) m.get("expectedqty")).add(l.expectedqty);
                    BigDecimal v = new BigDecimal((String) m.get("receivedqty")).add(l.receivedqty);
                    m.put("expectedqty", num(e));
                    m.put("receivedqty", num(v));
                    m.put("diffqty", num(e.subtract(v)));
                    m.put("status", v.compareTo(e) >= 0 ? 1 : 0);
                }
            }
        }
        List<Map<String, Object>> filtered = new ArrayList<>();
        for (Map<String, Object> m : rows) {
            int st = (Integer) m.get("status");
            if ("1".equals(finish) && st != 1) continue;
            if ("0".equals(finish) && st == 1) continue;
            filtered.add(m);
        }
        int index = intParam(call, "pageindex", 1);
        return pageOf(filtered, index, PAGE_SIZE);
    }

    private Map<String, Object> detailRow(Receipt r, Line l) {
        Sku s = sku(l.skucode);
        BigDecimal diff = BigDecimal.ZERO;
        for (Diff d : l.diffs) diff = diff.add(d.qty);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", l.id);
        m.put("receiptid", r.id);
        m.put("skucode", l.skucode);
        m.put("skuid", s == null ? null : s.id);
        m.put("skuname", s == null ? l.skucode : s.skuname);
        m.put("skuunit", s == null ? null : s.unit);
        m.put("barcode", s == null ? null : s.barcode);
        m.put("expectedqty", num(l.expectedqty));
        m.put("receivedqty", num(l.receivedqty));
        m.put("diffqty", num(l.expectedqty.subtract(l.receivedqty)));
        m.put("adjustedqty", num(diff));
        m.put("status", l.receivedqty.compareTo(l.expectedqty) >= 0 ? 1 : 0);
        m.put("isqgp", s != null && s.shelflife > 0 ? 1 : 0);
        m.put("qualitynum", s == null ? null : String.valueOf(s.shelflife));
        m.put("comments", l.comments);
        return m;
    }

    /** {receiptid} or {receiptids | fromvirtualwhno + receiptbusinesstype}: the receipts are closed. */
    private Object closeReceipts(Call call) throws ApiError {
        List<Receipt> receipts = receipts(call);
        for (Receipt r : receipts) checkOpen(r);
        for (Receipt r : receipts) {
            r.status = RECEIPT_CLOSED;
            for (Lpn l : seed.lpns) {
                if (l.status == LPN_IN_USE && l.receiptids.contains(r.id) && stockOn(l.warehouseid, l.code).isEmpty()) {
                    l.status = LPN_FREE;
                    l.receiptids.clear();
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- differences

    /** ExceptionReportPresenter: data {list: reasons}. */
    private Object diffReasons(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (DiffReason d : seed.diffReasons) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.id);
            m.put("code", d.code);
            m.put("name", d.name);
            m.put("enumsort", d.enumsort);
            m.put("isdel", 0);
            m.put("bussinesskey", "receiptdetaildiffreason");
            list.add(m);
        }
        return map("list", list);
    }

    /** {receiptdetailid, receiptdetaildiffqtyvolist: [{diffqty, diffreason}]}: kept on the line. */
    private Object diffRegister(Call call) throws ApiError {
        Object[] rl = line(call.warehouse().id, call.required("receiptdetailid"));
        checkOpen((Receipt) rl[0]);
        JsonElement e = call.bodyObject().get("receiptdetaildiffqtyvolist");
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) {
            throw new ApiError(ApiError.BAD_PARAMETER, "请填写差异数量和原因");
        }
        List<Diff> diffs = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) {
            JsonObject o = x.getAsJsonObject();
            Diff d = new Diff();
            d.reason = o.has("diffreason") ? o.get("diffreason").getAsInt() : -1;
            boolean known = false;
            for (DiffReason r : seed.diffReasons) known |= r.code == d.reason;
            if (!known) throw new ApiError(ApiError.BAD_PARAMETER, "差异原因不存在");
            try {
                d.qty = new BigDecimal(o.get("diffqty").getAsString());
            } catch (RuntimeException ex) {
                throw new ApiError(ApiError.BAD_PARAMETER, "差异数量不是数字");
            }
            if (d.qty.signum() <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "差异数量必须大于0");
            diffs.add(d);
        }
        ((Line) rl[1]).diffs.addAll(diffs);
        return null;
    }

    // ---------------------------------------------------------------- query by business type

    /** ReceiptTypeQueryPresenter: data {list: [{code, name, flag}]}. */
    private Object businessTypes(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (BizType t : seed.businessTypes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", t.code);
            m.put("name", t.name);
            m.put("flag", t.flag);
            list.add(m);
        }
        return map("list", list);
    }

    /**
     * {pageindex, receiptbusinesstype [, vendorcode] [, pdareceiptno]} -> a page of open receipts of
     * that business type; box = true: the box-list receipts (receiptflag 3).
     */
    private Object receiptPage(Call call, boolean box) throws ApiError {
        String wh = call.warehouse().id;
        String type = call.str("receiptbusinesstype");
        String vendor = call.str("vendorcode");
        String no = call.str("pdareceiptno");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Receipt r : seed.receipts) {
            if (!wh.equals(r.warehouseid) || !isOpen(r)) continue;
            if (box != isBox(r)) continue;
            if (!box && !isEmpty(type) && !type.equals(String.valueOf(r.receiptbusinesstype))) continue;
            if (!isEmpty(vendor) && !vendor.equals(r.vendorcode)) continue;
            if (!isEmpty(no) && !(no.equalsIgnoreCase(r.receiptno) || no.equalsIgnoreCase(r.refno))) continue;
            rows.add(receiptRow(r));
        }
        return pageOf(rows, intParam(call, "pageindex", 1), 10);
    }

    /** SelectVendorPresenter: {receiptbusinesstype} -> the vendors of its open receipts. */
    private Object receiptVendors(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String type = call.required("receiptbusinesstype");
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (Receipt r : seed.receipts) {
            if (!wh.equals(r.warehouseid) || !isOpen(r) || isEmpty(r.vendorcode)) continue;
            if (!type.equals(String.valueOf(r.receiptbusinesstype))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("vendorcode", r.vendorcode);
            m.put("vendorname", r.vendorname);
            out.put(r.vendorcode, m);
        }
        return new ArrayList<>(out.values());
    }

    /** SelectFromVirtualWhPresenter: {receiptbusinesstype} -> the sending virtual warehouses with SKU kinds. */
    private Object virtualWarehouses(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String type = call.required("receiptbusinesstype");
        Map<String, Set<String>> kinds = new LinkedHashMap<>();
        for (Receipt r : seed.receipts) {
            if (!wh.equals(r.warehouseid) || !isOpen(r) || isEmpty(r.fromvirtualwhno)) continue;
            if (!type.equals(String.valueOf(r.receiptbusinesstype))) continue;
            Set<String> set = kinds.computeIfAbsent(r.fromvirtualwhno, k -> new LinkedHashSet<>());
            for (Line l : r.lines) set.add(l.skucode);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : kinds.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("fromvirtualwhno", e.getKey());
            m.put("skukindqty", String.valueOf(e.getValue().size()));
            list.add(m);
        }
        return list;
    }

    // ---------------------------------------------------------------- box-list receipt

    /** {pdareceiptno}: receipt no, ref (distribution) no or carton no -> result: the ref nos to open. */
    private Object boxReceiptByNo(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String no = call.required("pdareceiptno").trim();
        Set<String> refs = new LinkedHashSet<>();
        for (Receipt r : seed.receipts) {
            if (!wh.equals(r.warehouseid) || !isOpen(r) || !isBox(r)) continue;
            boolean hit = no.equalsIgnoreCase(r.receiptno) || no.equalsIgnoreCase(r.refno);
            for (Carton c : r.cartons) hit |= no.equalsIgnoreCase(c.externno) || no.equalsIgnoreCase(c.cartonno);
            if (hit) refs.add(r.refno);
        }
        if (refs.isEmpty()) throw new ApiError(REFUSED, "未找到箱单【" + no + "】");
        return map("result", new ArrayList<>(refs));
    }

    /** {refno | receiptid}: the cartons of the box-list receipts with that ref no. */
    private Object boxList(Call call) throws ApiError {
        List<Receipt> receipts = boxReceipts(call);
        List<Map<String, Object>> boxes = new ArrayList<>();
        int done = 0;
        int total = 0;
        StringBuilder orders = new StringBuilder();
        for (Receipt r : receipts) {
            orders.append(orders.length() == 0 ? "" : ",").append(r.receiptno);
            for (Carton c : r.cartons) {
                total++;
                if (c.status == BOX_COMPLETE) done++;
                BigDecimal plan = BigDecimal.ZERO;
                BigDecimal rec = BigDecimal.ZERO;
                for (CartonItem i : c.items) {
                    plan = plan.add(i.cartonqty);
                    rec = rec.add(i.qtyrec);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cartonid", c.id);
                m.put("cartonno", c.cartonno);
                m.put("externno", c.externno);
                m.put("loadno", c.loadno);
                m.put("status", c.status);
                m.put("statusname", boxStatusName(c.status));
                m.put("skuqty", String.valueOf(c.items.size()));
                m.put("planqty", num(plan));
                m.put("receiptqty", num(rec));
                m.put("recuser", c.recuser);
                boxes.add(m);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("distributionno", receipts.get(0).refno);
        m.put("cartonqty", String.valueOf(total));
        m.put("cartonreceiptqty", String.valueOf(done));
        m.put("ordernos", orders.toString());
        m.put("boxvos", boxes);
        return m;
    }

    /** {refno | receiptid}: the header of the box-list receipt. */
    private Object boxHead(Call call) throws ApiError {
        Receipt r = boxReceipts(call).get(0);
        int done = 0;
        for (Carton c : r.cartons) if (c.status == BOX_COMPLETE) done++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("receiptid", r.id);
        m.put("receiptno", r.receiptno);
        m.put("receipttype", r.receiptbusinesstype);
        m.put("receipttypename", bizName(r.receiptbusinesstype));
        m.put("receiptbusinesstype", r.receiptbusinesstype);
        m.put("receiptbusinesstypename", bizName(r.receiptbusinesstype));
        m.put("receiptstatus", r.status);
        m.put("receiptstatusname", statusName(r.status));
        m.put("cartonqty", String.valueOf(r.cartons.size()));
        m.put("cartonreceiptqty", String.valueOf(done));
        return m;
    }

    /** {cartonids}: every item of the cartons received in full. */
    private Object fullBoxReceipt(Call call) throws ApiError {
        List<Object[]> cartons = cartons(call, strings(call, "cartonids"));
        for (Object[] rc : cartons) {
            if (((Carton) rc[1]).status == BOX_COMPLETE) {
                throw new ApiError(REFUSED, "箱【" + ((Carton) rc[1]).externno + "】已收货完成");
            }
        }
        for (Object[] rc : cartons) {
            Carton c = (Carton) rc[1];
            for (CartonItem i : c.items) setCartonItem(call, (Receipt) rc[0], c, i, i.cartonqty);
            c.status = BOX_COMPLETE;
            c.recuser = call.user().name;
        }
        return null;
    }

    /** {cartonids}: the cartons' receipt undone; refused once their goods are put away. */
    private Object cancelBoxReceipt(Call call) throws ApiError {
        List<Object[]> cartons = cartons(call, strings(call, "cartonids"));
        for (Object[] rc : cartons) {
            Carton c = (Carton) rc[1];
            for (CartonItem i : c.items) setCartonItem(call, (Receipt) rc[0], c, i, BigDecimal.ZERO);
            c.status = BOX_WAIT;
            c.recuser = null;
        }
        return null;
    }

    /** {cartonid}: the carton's items. */
    private Object cartonDetail(Call call) throws ApiError {
        String id = call.required("cartonid");
        Object[] rc = cartons(call, java.util.Collections.singletonList(id)).get(0);
        Receipt r = (Receipt) rc[0];
        Carton c = (Carton) rc[1];
        BigDecimal plan = BigDecimal.ZERO;
        BigDecimal rec = BigDecimal.ZERO;
        int kindsDone = 0;
        List<Map<String, Object>> items = new ArrayList<>();
        for (CartonItem i : c.items) {
            plan = plan.add(i.cartonqty);
            rec = rec.add(i.qtyrec);
            if (i.qtyrec.compareTo(i.cartonqty) >= 0) kindsDone++;
            Sku s = sku(i.skucode);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", i.id);
            m.put("cartonid", c.id);
            m.put("cartonno", c.cartonno);
            m.put("orderid", r.id);
            m.put("orderno", r.receiptno);
            m.put("skucode", i.skucode);
            m.put("skuid", s == null ? null : s.id);
            m.put("skuname", s == null ? i.skucode : s.skuname);
            m.put("barcode", s == null ? null : s.barcode);
            m.put("unit", s == null ? null : s.unit);
            m.put("cartonqty", num(i.cartonqty));
            m.put("qtyrec", c.status == BOX_WAIT ? null : num(i.qtyrec));
            m.put("recuser", c.recuser);
            items.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cartonid", c.id);
        m.put("cartonno", c.cartonno);
        m.put("externno", c.externno);
        m.put("expectedqty", num(plan));
        m.put("receivedqty", num(rec));
        m.put("skutypeqty", String.valueOf(c.items.size()));
        m.put("skureceivedtypeqty", String.valueOf(kindsDone));
        m.put("cartondetailvos", items);
        return m;
    }

    /** {cartonid, cartondetailvos: [{id, qtyrec}]}: the counted quantities of the carton's items. */
    private Object cartonReceipt(Call call) throws ApiError {
        Object[] rc = cartons(call, java.util.Collections.singletonList(call.required("cartonid"))).get(0);
        Receipt r = (Receipt) rc[0];
        Carton c = (Carton) rc[1];
        JsonElement e = call.bodyObject().get("cartondetailvos");
        if (e == null || !e.isJsonArray()) throw new ApiError(ApiError.BAD_PARAMETER, "参数cartondetailvos不能为空");
        Map<CartonItem, BigDecimal> counts = new LinkedHashMap<>();
        for (JsonElement x : e.getAsJsonArray()) {
            JsonObject o = x.getAsJsonObject();
            String id = o.has("id") && !o.get("id").isJsonNull() ? o.get("id").getAsString() : null;
            CartonItem item = null;
            for (CartonItem i : c.items) if (i.id.equals(id)) item = i;
            if (item == null) throw new ApiError(REFUSED, "箱内商品【" + id + "】不存在");
            BigDecimal q;
            try {
                q = new BigDecimal(o.get("qtyrec").getAsString());
            } catch (RuntimeException ex) {
                throw new ApiError(ApiError.BAD_PARAMETER, "收货数量不是数字");
            }
            if (q.signum() < 0) throw new ApiError(ApiError.BAD_PARAMETER, "收货数量不能小于0");
            counts.put(item, q);
        }
        for (Map.Entry<CartonItem, BigDecimal> x : counts.entrySet()) setCartonItem(call, r, c, x.getKey(), x.getValue());
        boolean same = true;
        for (CartonItem i : c.items) same &= i.qtyrec.compareTo(i.cartonqty) == 0;
        c.status = same ? BOX_COMPLETE : BOX_DIFF;
        c.recuser = call.user().name;
        return null;
    }

    /** Sets a carton item's received quantity; stock and put-away of the carton follow the change. */
    private void setCartonItem(Call call, Receipt r, Carton c, CartonItem i, BigDecimal qty) throws ApiError {
        BigDecimal delta = qty.subtract(i.qtyrec);
        if (delta.signum() == 0) return;
        String wh = r.warehouseid;
        if (delta.signum() > 0) {
            addStock(wh, receiptLocation(call), c.externno, i.skucode, delta);
            addPutaway(call, wh, c.externno, r.receiptno, i.skucode, delta, r.id, i.id, true);
        } else {
            PutGroup g = group(wh, c.externno);
            BigDecimal left = delta.negate();
            if (g != null) {
                for (PutTask t : new ArrayList<>(g.tasks)) {
                    if (left.signum() <= 0 || !t.skucode.equals(i.skucode) || !i.id.equals(t.sourcedetailid)) continue;
                    BigDecimal part = t.qty.min(left);
                    unPutaway(wh, t.id, part);
                    left = left.subtract(part);
                }
            }
            if (left.signum() > 0) throw new ApiError(REFUSED, "箱【" + c.externno + "】的商品已上架，不能取消收货");
            addStock(wh, receiptLocation(call), c.externno, i.skucode, delta);
        }
        i.qtyrec = qty;
        if (r.status == RECEIPT_NEW) r.status = RECEIPT_RECEIVING;
    }

    private List<Receipt> boxReceipts(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String ref = call.str("refno");
        String id = call.str("receiptid");
        List<Receipt> out = new ArrayList<>();
        for (Receipt r : seed.receipts) {
            if (!wh.equals(r.warehouseid) || !isBox(r)) continue;
            if ((!isEmpty(ref) && ref.equals(r.refno)) || (!isEmpty(id) && id.equals(r.id))) out.add(r);
        }
        if (out.isEmpty()) throw new ApiError(REFUSED, "未找到箱单【" + (isEmpty(ref) ? id : ref) + "】");
        return out;
    }

    private List<Object[]> cartons(Call call, List<String> ids) throws ApiError {
        String wh = call.warehouse().id;
        if (ids.isEmpty()) throw new ApiError(ApiError.BAD_PARAMETER, "请选择箱");
        List<Object[]> out = new ArrayList<>();
        for (String id : ids) {
            Object[] found = null;
            for (Receipt r : seed.receipts) {
                if (!wh.equals(r.warehouseid)) continue;
                for (Carton c : r.cartons) if (c.id.equals(id)) found = new Object[]{r, c};
            }
            if (found == null) throw new ApiError(REFUSED, "箱【" + id + "】不存在");
            checkOpen((Receipt) found[0]);
            out.add(found);
        }
        return out;
    }

    // ---------------------------------------------------------------- put-away, assigning

    /**
     * PutAwayQueryPresenter: {no, username, warehouseid}: the put-away group of that LPN, group no or
     * source no, claimed by the user.
     */
    private Object receiveTask(Call call) throws ApiError {
        String wh = warehouseOf(call);
        String no = call.required("no").trim();
        PutGroup g = null;
        for (PutGroup x : seed.putawayGroups) {
            if (!wh.equals(x.warehouseid) || x.status == GROUP_DONE) continue;
            if (no.equalsIgnoreCase(x.lpnno) || no.equalsIgnoreCase(x.groupno) || no.equalsIgnoreCase(x.sourceno)) g = x;
        }
        if (g == null) throw new ApiError(REFUSED, "未找到【" + no + "】的待上架任务");
        if (g.status == GROUP_OPEN) throw new ApiError(REFUSED, "LPN【" + g.lpnno + "】尚未封板，不能上架");
        String me = call.user().id;
        if (!isEmpty(g.taskowner) && !me.equals(g.taskowner)) {
            throw new ApiError(REFUSED, "任务已被【" + userName(call, g.taskowner) + "】领取");
        }
        g.taskowner = me;
        g.status = GROUP_CLAIMED;
        return groupView(call, g);
    }

    /** {no, taskgroupid}: the group with its tasks. */
    private Object putawayDetails(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String id = call.str("taskgroupid");
        String no = call.str("no");
        for (PutGroup g : seed.putawayGroups) {
            if (!wh.equals(g.warehouseid)) continue;
            if ((!isEmpty(id) && id.equals(g.id)) || (isEmpty(id) && !isEmpty(no) && no.equalsIgnoreCase(g.lpnno))) {
                return groupView(call, g);
            }
        }
        throw new ApiError(REFUSED, "上架任务不存在");
    }

    /**
     * {skucode, locationcode, taskid}: where the task's goods may go. A message (result) asks the user
     * to confirm a location other than the planned one or one holding another SKU.
     */
    private Object checkLocation(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Object[] gt = task(wh, call.required("taskid"));
        PutTask t = (PutTask) gt[1];
        Location loc = putawayLocation(wh, call.required("locationcode"));
        String msg = null;
        for (Stock st : seed.stock) {
            if (wh.equals(st.warehouseid) && loc.code.equals(st.locationcode) && st.lpnno == null
                    && !st.skucode.equals(t.skucode) && st.qty.signum() > 0) {
                msg = "货位【" + loc.code + "】已存放其他商品，是否继续上架？";
            }
        }
        if (msg == null && !loc.code.equals(t.tolocationcode)) {
            msg = "扫描货位【" + loc.code + "】与推荐货位【" + t.tolocationcode + "】不一致，是否继续上架？";
        }
        return map("result", msg);
    }

    /**
     * {locationcode, qtycompleted, taskid}: the goods move from the receipt location to the location;
     * a smaller quantity leaves the rest as a new task of the group.
     */
    private Object finishTask(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Object[] gt = task(wh, call.required("taskid"));
        PutGroup g = (PutGroup) gt[0];
        PutTask t = (PutTask) gt[1];
        Location loc = putawayLocation(wh, call.required("locationcode"));
        BigDecimal qty = positive(call, "qtycompleted");
        if (qty.compareTo(t.qty) > 0) throw new ApiError(REFUSED, "上架数量不能大于任务数量" + num(t.qty));
        String me = call.user().id;
        if (!isEmpty(g.taskowner) && !me.equals(g.taskowner)) {
            throw new ApiError(REFUSED, "任务已被【" + userName(call, g.taskowner) + "】领取");
        }
        addStock(wh, receiptLocation(call), g.lpnno, t.skucode, qty.negate());
        addStock(wh, loc.code, null, t.skucode, qty);
        BigDecimal rest = t.qty.subtract(qty);
        t.qty = qty;
        t.qtycompleted = qty;
        t.tolocationcode = loc.code;
        t.status = TASK_COMPLETE;
        if (rest.signum() > 0) {
            PutTask r = newTask(t.skucode, rest, t.tolocationcode, t.sourceid, t.sourcedetailid);
            for (Record rec : seed.records) if (t.id.equals(rec.putawaytaskid)) rec.putawaytaskid = r.id;
            g.tasks.add(r);
        }
        if (g.taskowner == null) g.taskowner = me;
        if (g.status == GROUP_TO_CLAIM) g.status = GROUP_CLAIMED;
        boolean done = true;
        for (PutTask x : g.tasks) done &= x.status == TASK_COMPLETE;
        if (done) {
            g.status = GROUP_DONE;
            for (Lpn l : seed.lpns) {
                if (wh.equals(l.warehouseid) && l.code.equals(g.lpnno) && stockOn(wh, l.code).isEmpty()) {
                    l.status = LPN_FREE;
                    l.receiptids.clear();
                }
            }
        }
        return null;
    }

    /** StayOnTaskPresenter: {taskgroupstatus "2" to claim | "3" claimed} -> result: the groups. */
    private Object toShelveList(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String status = call.required("taskgroupstatus");
        List<Map<String, Object>> list = new ArrayList<>();
        for (PutGroup g : seed.putawayGroups) {
            if (!wh.equals(g.warehouseid) || !status.equals(String.valueOf(g.status))) continue;
            BigDecimal open = BigDecimal.ZERO;
            Set<String> skus = new LinkedHashSet<>();
            for (PutTask t : g.tasks) {
                if (t.status == TASK_COMPLETE) continue;
                open = open.add(t.qty);
                skus.add(t.skucode);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("taskgroupid", g.id);
            m.put("lpnno", g.lpnno == null ? g.groupno : g.lpnno);
            Sku first = skus.isEmpty() ? null : sku(skus.iterator().next());
            m.put("skuname", first == null ? "" : skus.size() == 1 ? first.skuname : first.skuname + "等" + skus.size() + "种商品");
            m.put("sourcetypename", "收货上架");
            m.put("taskqty", num(open));
            m.put("createby", g.createby);
            m.put("taskowner", g.taskowner == null ? null : userName(call, g.taskowner));
            m.put("taskchannel", g.taskchannel);
            list.add(m);
        }
        return map("result", list);
    }

    /** The operators of the current warehouse: {list: [{userid, username, usercode, warehouseid}]}. */
    private Object operators(Call call) throws ApiError {
        String wh = call.warehouse().id;
        List<Map<String, Object>> list = new ArrayList<>();
        for (WmsState.User u : call.state.users) {
            if (!u.warehouses.contains(wh)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userid", u.id);
            m.put("username", u.name);
            m.put("usercode", u.loginName);
            m.put("warehouseid", wh);
            list.add(m);
        }
        return map("list", list);
    }

    /** {taskchannel, taskgroupid, taskowner}: a group to claim goes to the operator (or AGV, channel 1). */
    private Object assignTask(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String id = call.required("taskgroupid");
        PutGroup g = null;
        for (PutGroup x : seed.putawayGroups) if (wh.equals(x.warehouseid) && id.equals(x.id)) g = x;
        if (g == null) throw new ApiError(REFUSED, "上架任务不存在");
        if (g.status != GROUP_TO_CLAIM) throw new ApiError(REFUSED, "任务已被领取或已完成");
        int channel = intParam(call, "taskchannel", 0);
        String owner = call.str("taskowner");
        if (channel == 0) {
            if (isEmpty(owner)) throw new ApiError(ApiError.BAD_PARAMETER, "请选择作业人员");
            WmsState.User u = null;
            for (WmsState.User x : call.state.users) if (x.id.equals(owner) && x.warehouses.contains(wh)) u = x;
            if (u == null) throw new ApiError(REFUSED, "作业人员不存在");
        }
        g.taskchannel = channel;
        g.taskowner = channel == 0 ? owner : "AGV";
        g.status = GROUP_CLAIMED;
        return null;
    }

    // ---------------------------------------------------------------- whole-container receipt

    /** {warehouseid}: the vehicles bringing containers to the warehouse. */
    private Object containerCars(Call call) throws ApiError {
        String wh = warehouseOf(call);
        Map<String, Map<String, Object>> cars = new LinkedHashMap<>();
        for (Container c : seed.containers) {
            if (!wh.equals(c.warehouseid)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("platenumber", c.platenumber);
            m.put("warehousecode", c.fromwarehousecode);
            m.put("warehouseid", c.fromwarehouseid);
            m.put("warehousename", c.fromwarehousename);
            cars.put(c.platenumber + "/" + c.fromwarehouseid, m);
        }
        return new ArrayList<>(cars.values());
    }

    /** {platenumber, expectedarriveddate (yyyyMMdd), warehouseid}: the vehicle's containers of that day. */
    private Object containerList(Call call) throws ApiError {
        String wh = warehouseOf(call);
        String plate = call.str("platenumber");
        String date = call.str("expectedarriveddate");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Container c : seed.containers) {
            if (!wh.equals(c.warehouseid)) continue;
            if (!isEmpty(plate) && !plate.equals(c.platenumber)) continue;
            if (!isEmpty(date) && !date.equals(c.expectedarriveddate)) continue;
            list.add(containerView(c));
        }
        return list;
    }

    /** {firstlevelcontainer, warehouseid}: the container with that code. */
    private Object containerByCode(Call call) throws ApiError {
        String wh = warehouseOf(call);
        String code = call.required("firstlevelcontainer").trim();
        for (Container c : seed.containers) {
            if (wh.equals(c.warehouseid) && code.equalsIgnoreCase(c.code)) return containerView(c);
        }
        throw new ApiError(REFUSED, "容器【" + code + "】不存在");
    }

    /** {receiptcontainerids}: each container received in full and confirmed. */
    private Object containerBatchReceipt(Call call) throws ApiError {
        List<Container> list = new ArrayList<>();
        for (String id : strings(call, "receiptcontainerids")) list.add(container(call, id));
        if (list.isEmpty()) throw new ApiError(ApiError.BAD_PARAMETER, "请选择容器");
        for (Container c : list) {
            if (c.confirmed) throw new ApiError(REFUSED, "容器【" + c.code + "】已确认收货");
        }
        for (Container c : list) {
            for (ContainerLine l : c.lines) setContainerLine(call, c, l, l.packedqty);
            confirm(c);
        }
        return null;
    }

    /**
     * {receiptcontainerid}: the container's receipt undone (lines back to 0, stock and put-away taken
     * back), refused once its goods have left the receipt location.
     */
    private Object containerCancel(Call call) throws ApiError {
        Container c = container(call, call.required("receiptcontainerid"));
        String loc = receiptLocation(call);
        for (ContainerLine l : c.lines) {
            if (new BigDecimal(stockQty(c.warehouseid, loc, c.code, l.skucode)).compareTo(l.receivedqty) < 0) {
                throw new ApiError(REFUSED, "容器【" + c.code + "】已上架，不能取消收货");
            }
        }
        for (ContainerLine l : c.lines) setContainerLine(call, c, l, BigDecimal.ZERO);
        c.confirmed = false;
        c.status = BOX_WAIT;
        return null;
    }

    /** {receiptcontainerid}: the container's SKU lines. */
    private Object containerLines(Call call) throws ApiError {
        Container c = container(call, call.required("receiptcontainerid"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (ContainerLine l : c.lines) list.add(containerLineView(c, l));
        return list;
    }

    /** {receiptcontainerid, skucode}: the container's lines of that SKU (code or barcode). */
    private Object containerSku(Call call) throws ApiError {
        Container c = container(call, call.required("receiptcontainerid"));
        String code = call.required("skucode").trim();
        Sku sku = skuByCode(code);
        List<Map<String, Object>> list = new ArrayList<>();
        for (ContainerLine l : c.lines) {
            if (sku != null && l.skucode.equals(sku.skucode)) list.add(containerLineView(c, l));
        }
        if (list.isEmpty()) throw new ApiError(REFUSED, "商品【" + code + "】不在容器【" + c.code + "】中");
        return list;
    }

    /** {receiptcontainerdetailid, receiptcontainerid, skucode, receivedqty}: the line's received quantity. */
    private Object containerReceipt(Call call) throws ApiError {
        Container c = container(call, call.required("receiptcontainerid"));
        if (c.confirmed) throw new ApiError(REFUSED, "容器【" + c.code + "】已确认收货");
        String id = call.required("receiptcontainerdetailid");
        ContainerLine line = null;
        for (ContainerLine l : c.lines) if (l.id.equals(id)) line = l;
        if (line == null) throw new ApiError(REFUSED, "容器明细不存在");
        BigDecimal qty = number(call, "receivedqty");
        if (qty.signum() < 0) throw new ApiError(ApiError.BAD_PARAMETER, "收货数量不能小于0");
        if (qty.compareTo(line.packedqty) > 0) throw new ApiError(REFUSED, "收货数量不能大于装箱数量" + num(line.packedqty));
        setContainerLine(call, c, line, qty);
        boolean all = true;
        boolean any = false;
        for (ContainerLine l : c.lines) {
            all &= l.receivedqty.compareTo(l.packedqty) == 0;
            any |= l.receivedqty.signum() > 0;
        }
        c.status = all ? BOX_COMPLETE : any ? BOX_DIFF : BOX_WAIT;
        return null;
    }

    /** {receiptcontainerid}: the container's receipt is confirmed; its put-away can start. */
    private Object containerConfirm(Call call) throws ApiError {
        Container c = container(call, call.required("receiptcontainerid"));
        confirm(c);
        return null;
    }

    private void confirm(Container c) {
        c.confirmed = true;
        boolean all = true;
        for (ContainerLine l : c.lines) all &= l.receivedqty.compareTo(l.packedqty) == 0;
        c.status = all ? BOX_COMPLETE : BOX_DIFF;
        PutGroup g = group(c.warehouseid, c.code);
        if (g != null && g.status == GROUP_OPEN) g.status = GROUP_TO_CLAIM;
    }

    private void setContainerLine(Call call, Container c, ContainerLine l, BigDecimal qty) throws ApiError {
        BigDecimal delta = qty.subtract(l.receivedqty);
        if (delta.signum() == 0) return;
        if (delta.signum() > 0) {
            addStock(c.warehouseid, receiptLocation(call), c.code, l.skucode, delta);
            addPutaway(call, c.warehouseid, c.code, c.code, l.skucode, delta, c.id, l.id, false);
        } else {
            PutGroup g = group(c.warehouseid, c.code);
            BigDecimal left = delta.negate();
            if (g != null) {
                for (PutTask t : new ArrayList<>(g.tasks)) {
                    if (left.signum() <= 0 || !l.id.equals(t.sourcedetailid)) continue;
                    BigDecimal part = t.qty.min(left);
                    unPutaway(c.warehouseid, t.id, part);
                    left = left.subtract(part);
                }
            }
            addStock(c.warehouseid, receiptLocation(call), c.code, l.skucode, delta);
        }
        l.receivedqty = qty;
    }

    private Container container(Call call, String id) throws ApiError {
        String wh = warehouseOf(call);
        for (Container c : seed.containers) if (wh.equals(c.warehouseid) && c.id.equals(id)) return c;
        throw new ApiError(REFUSED, "容器不存在");
    }

    private Map<String, Object> containerView(Container c) {
        BigDecimal packed = BigDecimal.ZERO;
        BigDecimal rec = BigDecimal.ZERO;
        Set<String> kinds = new LinkedHashSet<>();
        for (ContainerLine l : c.lines) {
            packed = packed.add(l.packedqty);
            rec = rec.add(l.receivedqty);
            kinds.add(l.skucode);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("firstlevelcontainer", c.code);
        m.put("platenumber", c.platenumber);
        m.put("packedqty", num(packed));
        m.put("receivedqty", num(rec));
        m.put("skukind", kinds.size());
        m.put("warehousecode", c.fromwarehousecode);
        m.put("warehouseid", c.fromwarehouseid);
        m.put("warehousename", c.fromwarehousename);
        m.put("status", c.status);
        m.put("statusname", boxStatusName(c.status));
        return m;
    }

    private Map<String, Object> containerLineView(Container c, ContainerLine l) {
        Sku s = sku(l.skucode);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("receiptcontainerdetailid", l.id);
        m.put("receiptcontainerid", c.id);
        m.put("skucode", l.skucode);
        m.put("skubarcode", s == null ? null : s.barcode);
        m.put("skuname", s == null ? l.skucode : s.skuname);
        m.put("skuunit", s == null ? null : s.unit);
        m.put("packedqty", num(l.packedqty));
        m.put("receivedqty", num(l.receivedqty));
        m.put("warehouseid", c.warehouseid);
        return m;
    }

    // ---------------------------------------------------------------- no-order receipt

    /** {pageindex, pagesize}: the warehouse's open no-order receipts, newest first. */
    private Object noneOrders(Call call) throws ApiError {
        WmsState.Warehouse w = call.warehouse();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = seed.noneReceipts.size() - 1; i >= 0; i--) {
            NoneReceipt n = seed.noneReceipts.get(i);
            if (w.id.equals(n.warehouseid) && n.status != RECEIPT_CLOSED) rows.add(noneView(w, n));
        }
        int size = intParam(call, "pagesize", 10);
        int index = intParam(call, "pageindex", 1);
        Map<String, Object> m = pageOf(rows, index, size);
        m.put("pagesize", size);
        return m;
    }

    private Object noneVendors(Call call) throws ApiError {
        call.warehouse();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Vendor v : seed.vendors) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", v.id);
            m.put("vendorcode", v.vendorcode);
            m.put("vendorname", v.vendorname);
            m.put("vendortype", v.vendortype);
            list.add(m);
        }
        return list;
    }

    /** {companyid, vendorcode}: the purchase order numbers of that company and vendor for the warehouse. */
    private Object nonePoList(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String company = call.required("companyid");
        String vendor = call.required("vendorcode");
        List<String> list = new ArrayList<>();
        for (PurchaseOrder p : seed.purchaseOrders) {
            if (wh.equals(p.warehouseid) && company.equals(p.companyid) && vendor.equals(p.vendorcode)) list.add(p.pono);
        }
        return list;
    }

    /** {comments, companyid, companyname, pono, vendorcode, vendorname}: a new no-order receipt. */
    private Object noneCreate(Call call) throws ApiError {
        WmsState.Warehouse w = call.warehouse();
        String company = call.required("companyid");
        String vendorCode = call.required("vendorcode");
        Vendor vendor = null;
        for (Vendor v : seed.vendors) if (v.vendorcode.equals(vendorCode)) vendor = v;
        if (vendor == null) throw new ApiError(REFUSED, "供应商【" + vendorCode + "】不存在");
        String pono = emptyToNull(call.str("pono"));
        if (pono != null) {
            PurchaseOrder po = po(w.id, pono);
            if (po == null || !company.equals(po.companyid) || !vendorCode.equals(po.vendorcode)) {
                throw new ApiError(REFUSED, "采购单【" + pono + "】不属于该货主和供应商");
            }
        }
        NoneReceipt n = new NoneReceipt();
        n.id = newId();
        n.receiptno = "WD" + new SimpleDateFormat("yyyyMMdd").format(new Date(call.state.now())) + n.id;
        n.warehouseid = w.id;
        n.companyid = company;
        n.companyname = call.str("companyname");
        n.vendorcode = vendor.vendorcode;
        n.vendorname = vendor.vendorname;
        n.vendortype = vendor.vendortype;
        n.pono = pono;
        n.comments = call.str("comments");
        n.createdby = call.user().name;
        n.createdat = call.state.now();
        seed.noneReceipts.add(n);
        return noneView(w, n);
    }

    /** {id, pono, skucode, companyid}: the SKU to receive, with what the receipt already holds of it. */
    private Object noneCheckSku(Call call) throws ApiError {
        WmsState.Warehouse w = call.warehouse();
        NoneReceipt n = noneReceipt(w.id, call.required("id"));
        String code = call.required("skucode").trim();
        Sku sku = skuByCode(code);
        if (sku == null) throw new ApiError(REFUSED, "商品【" + code + "】不存在");
        if (n.pono != null && poQty(w.id, n.pono, sku.skucode) == null) {
            throw new ApiError(REFUSED, "商品【" + sku.skuname + "】不在采购单【" + n.pono + "】中");
        }
        NoneDetail d = noneDetail(n, sku.skucode);
        String alloc = allocOf(w.id, n.companyid, sku.skucode);
        Location loc = alloc == null ? null : location(w.id, alloc);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d == null ? null : d.id);
        m.put("skucode", sku.skucode);
        m.put("skubarcode", sku.barcode);
        m.put("skuname", sku.skuname);
        m.put("skuspec", sku.spec);
        m.put("skuunit", sku.unit);
        m.put("receivedqty", d == null ? null : num(d.receivedqty));
        m.put("isstandard", sku.standard);
        m.put("locationid", loc == null ? null : loc.id);
        m.put("locationname", loc == null ? null : loc.name);
        return m;
    }

    /**
     * {receiptid, skucode, receivedqty [, receiptdetailid] ...}: adds the quantity to the receipt's
     * line of that SKU; update = true sets the line's quantity to it instead. Stock follows.
     */
    private Object noneReceive(Call call, boolean update) throws ApiError {
        WmsState.Warehouse w = call.warehouse();
        NoneReceipt n;
        NoneDetail d;
        if (update) {
            String detailId = call.required("receiptdetailid");
            n = null;
            d = null;
            for (NoneReceipt x : seed.noneReceipts) {
                if (!w.id.equals(x.warehouseid)) continue;
                for (NoneDetail y : x.details) {
                    if (y.id.equals(detailId)) {
                        n = x;
                        d = y;
                    }
                }
            }
            if (d == null) throw new ApiError(REFUSED, "收货明细不存在");
        } else {
            n = noneReceipt(w.id, call.required("receiptid"));
            String code = call.required("skucode");
            Sku sku = skuByCode(code);
            if (sku == null) throw new ApiError(REFUSED, "商品【" + code + "】不存在");
            d = noneDetail(n, sku.skucode);
        }
        if (n.status == RECEIPT_CLOSED) throw new ApiError(REFUSED, "单据【" + n.receiptno + "】已关闭");
        BigDecimal qty = number(call, "receivedqty");
        if (update ? qty.signum() < 0 : qty.signum() <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "数量必须大于0");
        String skucode = d == null ? skuByCode(call.required("skucode")).skucode : d.skucode;
        BigDecimal newTotal = update ? qty : (d == null ? qty : d.receivedqty.add(qty));
        if (n.pono != null) {
            BigDecimal limit = poQty(w.id, n.pono, skucode);
            if (limit == null) throw new ApiError(REFUSED, "商品不在采购单【" + n.pono + "】中");
            BigDecimal others = BigDecimal.ZERO;
            for (NoneReceipt x : seed.noneReceipts) {
                if (x == n || !n.pono.equals(x.pono) || !w.id.equals(x.warehouseid)) continue;
                for (NoneDetail y : x.details) if (y.skucode.equals(skucode)) others = others.add(y.receivedqty);
            }
            if (others.add(newTotal).compareTo(limit) > 0) {
                throw new ApiError(REFUSED, "收货数量超过采购数量，剩余可收"
                        + num(limit.subtract(others).subtract(update || d == null ? BigDecimal.ZERO : d.receivedqty)));
            }
        } else if (newTotal.compareTo(new BigDecimal(10000)) >= 0) {
            throw new ApiError(REFUSED, "无采购单收货数量不能超过9999");
        }
        if (d == null) {
            d = new NoneDetail();
            d.id = newId();
            d.skucode = skucode;
            n.details.add(d);
        }
        BigDecimal delta = newTotal.subtract(d.receivedqty);
        addStock(w.id, receiptLocation(call), null, skucode, delta);
        d.receivedqty = newTotal;
        n.status = RECEIPT_RECEIVING;
        return null;
    }

    /** {pageindex, pagesize, receiptid}: the lines of a no-order receipt. */
    private Object noneDetails(Call call) throws ApiError {
        WmsState.Warehouse w = call.warehouse();
        NoneReceipt n = noneReceipt(w.id, call.required("receiptid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (NoneDetail d : n.details) {
            Sku s = sku(d.skucode);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.id);
            m.put("receiptid", n.id);
            m.put("receiptno", n.receiptno);
            m.put("receivedqty", num(d.receivedqty));
            m.put("receiptstatus", n.status);
            m.put("receiptstatusname", statusName(n.status));
            m.put("skubarcode", s == null ? "" : s.barcode);
            m.put("skucode", d.skucode);
            m.put("skuname", s == null ? d.skucode : s.skuname);
            m.put("skuid", s == null ? "" : s.id);
            m.put("pono", n.pono == null ? "" : n.pono);
            m.put("skuspec", s == null || s.spec == null ? "" : s.spec);
            m.put("skuunit", s == null || s.unit == null ? "" : s.unit);
            rows.add(m);
        }
        return pageOf(rows, intParam(call, "pageindex", 1), intParam(call, "pagesize", 10));
    }

    private Map<String, Object> noneView(WmsState.Warehouse w, NoneReceipt n) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", n.id);
        m.put("receiptno", n.receiptno);
        m.put("pono", n.pono);
        m.put("comments", n.comments);
        m.put("createdby", n.createdby);
        m.put("createdat", String.valueOf(n.createdat));
        m.put("receiptstatus", n.status);
        m.put("vendorcode", n.vendorcode);
        m.put("vendorname", n.vendorname);
        m.put("vendortype", n.vendortype);
        m.put("vendorcodeandname", n.vendorcode + " - " + n.vendorname);
        m.put("warehouseid", w.id);
        m.put("warehousename", w.name);
        m.put("companyid", n.companyid);
        return m;
    }

    private NoneReceipt noneReceipt(String wh, String id) throws ApiError {
        for (NoneReceipt n : seed.noneReceipts) if (wh.equals(n.warehouseid) && n.id.equals(id)) return n;
        throw new ApiError(REFUSED, "无单收货单不存在");
    }

    private static NoneDetail noneDetail(NoneReceipt n, String skucode) {
        for (NoneDetail d : n.details) if (d.skucode.equals(skucode)) return d;
        return null;
    }

    private PurchaseOrder po(String wh, String pono) {
        for (PurchaseOrder p : seed.purchaseOrders) if (wh.equals(p.warehouseid) && p.pono.equals(pono)) return p;
        return null;
    }

    private BigDecimal poQty(String wh, String pono, String skucode) {
        PurchaseOrder p = po(wh, pono);
        if (p == null) return null;
        for (PoLine l : p.lines) if (l.skucode.equals(skucode)) return l.qty;
        return null;
    }

    // ---------------------------------------------------------------- receiving, stock, put-away

    /** One receipt of qty on a line, into the LPN (or loose): line, stock, put-away task and record. */
    private void receive(Call call, Receipt r, Line l, BigDecimal qty, Lpn lpn, int mode) throws ApiError {
        checkOpen(r);
        BigDecimal open = l.expectedqty.subtract(l.receivedqty);
        if (qty.compareTo(open) > 0) throw new ApiError(REFUSED, "收货数量超过待收数量" + num(open));
        String lpnno = lpn == null ? null : lpn.code;
        addStock(r.warehouseid, receiptLocation(call), lpnno, l.skucode, qty);
        PutTask t = addPutaway(call, r.warehouseid, lpnno, r.receiptno, l.skucode, qty, r.id, l.id, lpn == null);
        l.receivedqty = l.receivedqty.add(qty);
        if (r.status == RECEIPT_NEW) r.status = RECEIPT_RECEIVING;
        Record rec = new Record();
        rec.id = newId();
        rec.recordno = "SH" + rec.id;
        rec.receiptid = r.id;
        rec.receiptdetailid = l.id;
        rec.skucode = l.skucode;
        rec.lpnid = lpn == null ? null : lpn.id;
        rec.lpnno = lpnno;
        rec.qty = qty;
        rec.mode = mode;
        rec.putawaytaskid = t.id;
        rec.createby = call.user().name;
        rec.createtime = call.state.now();
        rec.lotspec = call.str("lotspec");
        rec.starttime = call.str("starttime");
        seed.records.add(rec);
    }

    /**
     * Adds qty of the SKU to the put-away group of the LPN (or, loose goods, of the receipt no).
     * released: the group can be claimed at once; otherwise when the LPN is sealed / container confirmed.
     */
    private PutTask addPutaway(Call call, String wh, String lpnno, String sourceno, String skucode, BigDecimal qty,
                               String sourceid, String sourcedetailid, boolean released) {
        PutGroup g = null;
        for (PutGroup x : seed.putawayGroups) {
            if (!wh.equals(x.warehouseid) || x.status == GROUP_DONE) continue;
            if (lpnno != null ? lpnno.equals(x.lpnno) : (x.lpnno == null && sourceno.equals(x.sourceno))) g = x;
        }
        if (g == null) {
            g = new PutGroup();
            g.id = newId();
            g.groupno = "SJ" + g.id;
            g.warehouseid = wh;
            g.lpnno = lpnno;
            g.sourceno = sourceno;
            g.createby = call.user().name;
            seed.putawayGroups.add(g);
        }
        if (released && g.status == GROUP_OPEN) g.status = GROUP_TO_CLAIM;
        for (PutTask t : g.tasks) {
            if (t.status == TASK_NEW && t.skucode.equals(skucode) && eq(sourcedetailid, t.sourcedetailid)) {
                t.qty = t.qty.add(qty);
                return t;
            }
        }
        PutTask t = newTask(skucode, qty, targetLocation(wh, skucode), sourceid, sourcedetailid);
        g.tasks.add(t);
        return t;
    }

    /** Takes qty back off an open put-away task; refused once the task is done. */
    private void unPutaway(String wh, String taskId, BigDecimal qty) throws ApiError {
        if (taskId == null) return;
        for (PutGroup g : seed.putawayGroups) {
            if (!wh.equals(g.warehouseid)) continue;
            for (PutTask t : g.tasks) {
                if (!t.id.equals(taskId)) continue;
                if (t.status == TASK_COMPLETE || t.qty.compareTo(qty) < 0) {
                    throw new ApiError(REFUSED, "商品已上架，不能取消收货");
                }
                t.qty = t.qty.subtract(qty);
                if (t.qty.signum() == 0) g.tasks.remove(t);
                if (g.tasks.isEmpty()) seed.putawayGroups.remove(g);
                return;
            }
        }
    }

    private PutTask newTask(String skucode, BigDecimal qty, String to, String sourceid, String sourcedetailid) {
        PutTask t = new PutTask();
        t.id = newId();
        t.taskno = "RW" + t.id;
        t.skucode = skucode;
        t.qty = qty;
        t.tolocationcode = to;
        t.sourceid = sourceid;
        t.sourcedetailid = sourcedetailid;
        return t;
    }

    /** Where a SKU is put away: its pick face, else the first storage location of the warehouse. */
    private String targetLocation(String wh, String skucode) {
        String alloc = allocOf(wh, null, skucode);
        if (alloc != null) return alloc;
        for (Location l : seed.locations) {
            if (wh.equals(l.warehouseid) && l.type != LOC_RECEIPT && l.type != LOC_PICK) return l.code;
        }
        return null;
    }

    private String allocOf(String wh, String company, String skucode) {
        String face = pickFaces.pickFace(wh, company, skucode);
        return face != null ? face : pickFaces.pickFace(wh, skucode);
    }

    private void addStock(String wh, String loc, String lpnno, String skucode, BigDecimal delta) throws ApiError {
        Stock s = null;
        for (Stock x : seed.stock) {
            if (wh.equals(x.warehouseid) && loc.equals(x.locationcode) && eq(lpnno, x.lpnno) && skucode.equals(x.skucode)) s = x;
        }
        BigDecimal have = s == null ? BigDecimal.ZERO : s.qty;
        if (have.add(delta).signum() < 0) {
            throw new ApiError(REFUSED, "货位【" + loc + "】商品【" + skucode + "】库存不足，现有" + num(have));
        }
        if (s == null) {
            s = new Stock();
            s.warehouseid = wh;
            s.locationcode = loc;
            s.lpnno = lpnno;
            s.skucode = skucode;
            s.qty = BigDecimal.ZERO;
            seed.stock.add(s);
        }
        s.qty = s.qty.add(delta);
        if (s.qty.signum() == 0) seed.stock.remove(s);
    }

    private List<Stock> stockOn(String wh, String lpnno) {
        List<Stock> out = new ArrayList<>();
        for (Stock s : seed.stock) {
            if (wh.equals(s.warehouseid) && lpnno != null && lpnno.equals(s.lpnno) && s.qty.signum() > 0) out.add(s);
        }
        return out;
    }

    /** The warehouse's receipt location (locreceipt), which must be one of its locations. */
    private String receiptLocation(Call call) throws ApiError {
        WmsState.Warehouse w = call.warehouse();
        if (!isEmpty(w.locreceipt)) return w.locreceipt;
        for (Location l : seed.locations) if (w.id.equals(l.warehouseid) && l.type == LOC_RECEIPT) return l.code;
        throw new ApiError(REFUSED, "仓库未设置收货货位");
    }

    private Location putawayLocation(String wh, String code) throws ApiError {
        Location loc = location(wh, code.trim());
        if (loc == null) throw new ApiError(REFUSED, "货位【" + code + "】不存在");
        if (loc.type == LOC_RECEIPT) throw new ApiError(REFUSED, "货位【" + code + "】是收货区，不能上架");
        return loc;
    }

    private Location location(String wh, String code) {
        for (Location l : seed.locations) if (wh.equals(l.warehouseid) && l.code.equalsIgnoreCase(code)) return l;
        return null;
    }

    private PutGroup group(String wh, String lpnno) {
        for (PutGroup g : seed.putawayGroups) {
            if (wh.equals(g.warehouseid) && g.status != GROUP_DONE && lpnno.equals(g.lpnno)) return g;
        }
        return null;
    }

    /** {group, task} of a task id; a finished task answers TASK_DONE. */
    private Object[] task(String wh, String id) throws ApiError {
        for (PutGroup g : seed.putawayGroups) {
            if (!wh.equals(g.warehouseid)) continue;
            for (PutTask t : g.tasks) {
                if (!t.id.equals(id)) continue;
                if (t.status == TASK_COMPLETE) throw new ApiError(TASK_DONE, "该任务已完成上架，请查看任务明细");
                return new Object[]{g, t};
            }
        }
        throw new ApiError(TASK_CANCELLED, "该上架任务已取消，请重新查询");
    }

    private Map<String, Object> groupView(Call call, PutGroup g) throws ApiError {
        WmsState.Warehouse w = call.warehouse();
        BigDecimal expected = BigDecimal.ZERO;
        BigDecimal done = BigDecimal.ZERO;
        Set<String> kinds = new LinkedHashSet<>();
        Set<String> openKinds = new LinkedHashSet<>();
        List<Map<String, Object>> tasks = new ArrayList<>();
        String from = receiptLocation(call);
        for (PutTask t : g.tasks) {
            expected = expected.add(t.qty);
            kinds.add(t.skucode);
            if (t.status == TASK_COMPLETE) done = done.add(t.qty); else openKinds.add(t.skucode);
            Sku s = sku(t.skucode);
            Location to = t.tolocationcode == null ? null : location(g.warehouseid, t.tolocationcode);
            Location fromLoc = location(g.warehouseid, from);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.id);
            m.put("taskno", t.taskno);
            m.put("taskgroupid", g.id);
            m.put("tasktype", 1);
            m.put("skucode", t.skucode);
            m.put("skuid", s == null ? null : s.id);
            m.put("skuname", s == null ? t.skucode : s.skuname);
            m.put("barcode", s == null ? null : s.barcode);
            m.put("unit", s == null ? null : s.unit);
            m.put("packconf", s == null ? null : s.packconf);
            m.put("qty", num(t.qty));
            m.put("qtycompleted", t.qtycompleted == null ? null : num(t.qtycompleted));
            m.put("status", t.status);
            m.put("fromlocationid", fromLoc == null ? null : fromLoc.id);
            m.put("fromlpnid", g.lpnno);
            m.put("tolocationid", to == null ? null : to.id);
            m.put("tolocationcode", t.tolocationcode);
            m.put("tolocationname", to == null ? t.tolocationcode : to.name);
            m.put("sourceid", t.sourceid);
            m.put("sourcedetailid", t.sourcedetailid);
            m.put("sourceno", g.sourceno);
            m.put("sourcetype", 1);
            m.put("taskowner", g.taskowner);
            m.put("warehouseid", g.warehouseid);
            tasks.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("groupno", g.groupno);
        m.put("sourceno", g.sourceno);
        m.put("lpnno", g.lpnno);
        m.put("skutypeqty", String.valueOf(kinds.size()));
        m.put("skureceivedtypeqty", String.valueOf(kinds.size() - openKinds.size()));
        m.put("expectedqty", num(expected));
        m.put("receivedqty", num(done));
        m.put("isputawaytask", Boolean.TRUE.equals(w.isputawaytask) ? 1 : 0);
        m.put("isputawayscanreconfirm", 0);
        m.put("isputawaydefaultloc", 1);
        m.put("tasks", tasks);
        return m;
    }

    // ---------------------------------------------------------------- receipts

    /**
     * The receipts a request names: receiptid, receiptids, or fromvirtualwhno with
     * receiptbusinesstype (all open receipts from that virtual warehouse).
     */
    private List<Receipt> receipts(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String virtual = call.str("fromvirtualwhno");
        List<Receipt> out = new ArrayList<>();
        if (!isEmpty(virtual)) {
            String type = call.str("receiptbusinesstype");
            for (Receipt r : seed.receipts) {
                if (wh.equals(r.warehouseid) && virtual.equals(r.fromvirtualwhno) && isOpen(r)
                        && (isEmpty(type) || type.equals(String.valueOf(r.receiptbusinesstype)))) out.add(r);
            }
            if (out.isEmpty()) throw new ApiError(REFUSED, "虚拟仓【" + virtual + "】没有待收货单据");
            return out;
        }
        for (String id : strings(call, "receiptids")) out.add(receipt(wh, id));
        if (out.isEmpty()) out.add(receipt(wh, call.required("receiptid")));
        return out;
    }

    /** receiptids, else the receipt by the number under noKey (or its id). */
    private List<Receipt> receiptsByNoOrIds(Call call, String noKey) throws ApiError {
        String wh = call.warehouse().id;
        List<Receipt> out = new ArrayList<>();
        for (String id : strings(call, "receiptids")) out.add(receipt(wh, id));
        if (!out.isEmpty()) return out;
        String no = call.required(noKey);
        for (Receipt r : seed.receipts) {
            if (wh.equals(r.warehouseid) && (no.equals(r.receiptno) || no.equals(r.id))) out.add(r);
        }
        if (out.isEmpty()) throw new ApiError(REFUSED, "单据【" + no + "】不存在");
        for (Receipt r : out) checkOpen(r);
        return out;
    }

    /** The receipts the request names if any (receiptids), else just r. */
    private List<Receipt> receiptsOf(Call call, Receipt r) throws ApiError {
        List<Receipt> out = new ArrayList<>();
        for (String id : strings(call, "receiptids")) out.add(receipt(r.warehouseid, id));
        if (out.isEmpty()) out.add(r);
        return out;
    }

    private Receipt receipt(String wh, String id) throws ApiError {
        for (Receipt r : seed.receipts) if (wh.equals(r.warehouseid) && r.id.equals(id)) return r;
        throw new ApiError(REFUSED, "单据不存在");
    }

    /** {receipt, line} of a receipt line id in the warehouse. */
    private Object[] line(String wh, String id) throws ApiError {
        for (Receipt r : seed.receipts) {
            if (!wh.equals(r.warehouseid)) continue;
            for (Line l : r.lines) if (l.id.equals(id)) return new Object[]{r, l};
        }
        throw new ApiError(REFUSED, "单据明细不存在");
    }

    private Lpn lpn(String wh, String id) throws ApiError {
        for (Lpn l : seed.lpns) if (wh.equals(l.warehouseid) && (l.id.equals(id) || l.code.equals(id))) return l;
        throw new ApiError(REFUSED, "LPN不存在");
    }

    /** A box-list receipt: received by carton, not by line. */
    private static boolean isBox(Receipt r) {
        return !r.cartons.isEmpty();
    }

    private static boolean isOpen(Receipt r) {
        return r.status == RECEIPT_NEW || r.status == RECEIPT_RECEIVING;
    }

    private static void checkOpen(Receipt r) throws ApiError {
        if (!isOpen(r)) throw new ApiError(REFUSED, "单据【" + r.receiptno + "】已" + statusName(r.status) + "，不能操作");
    }

    private static boolean allReceived(List<Receipt> receipts) {
        for (Receipt r : receipts) {
            for (Line l : r.lines) if (l.receivedqty.compareTo(l.expectedqty) < 0) return false;
        }
        return true;
    }

    /** One receipt as the query lists show it (ReceiptBodyBean). */
    private Map<String, Object> receiptRow(Receipt r) {
        BigDecimal expected = BigDecimal.ZERO;
        BigDecimal received = BigDecimal.ZERO;
        int kinds = 0;
        int kindsDone = 0;
        if (isBox(r)) {
            Map<String, BigDecimal[]> bySku = new LinkedHashMap<>();
            for (Carton c : r.cartons) {
                for (CartonItem i : c.items) {
                    BigDecimal[] q = bySku.computeIfAbsent(i.skucode, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                    q[0] = q[0].add(i.cartonqty);
                    q[1] = q[1].add(i.qtyrec);
                }
            }
            for (BigDecimal[] q : bySku.values()) {
                expected = expected.add(q[0]);
                received = received.add(q[1]);
                kinds++;
                if (q[1].compareTo(q[0]) >= 0) kindsDone++;
            }
        } else {
            for (Line l : r.lines) {
                expected = expected.add(l.expectedqty);
                received = received.add(l.receivedqty);
                kinds++;
                if (l.receivedqty.compareTo(l.expectedqty) >= 0) kindsDone++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("receiptid", r.id);
        m.put("receiptno", r.receiptno);
        m.put("sourceno", r.sourceno == null ? r.receiptno : r.sourceno);
        m.put("refno", r.refno);
        m.put("sapno", r.sapno);
        m.put("docdate", r.docdate == null ? null : String.valueOf(r.docdate));
        m.put("receiptflag", r.receiptflag);
        m.put("receiptstatus", r.status);
        m.put("receiptstatusname", statusName(r.status));
        m.put("skuqty", num(expected));
        m.put("skureceiptqty", num(received));
        m.put("skutypeqty", kinds);
        m.put("skutypereceiptqty", kindsDone);
        m.put("receiptbusinesstype", r.receiptbusinesstype);
        m.put("fromwarehousecode", r.fromwarehousecode);
        m.put("fromwarehousename", r.fromwarehousename);
        m.put("vendorcode", r.vendorcode);
        return m;
    }

    /** The receipt header (CommonHeaderInfo) over one or more receipts. */
    private Map<String, Object> header(List<Receipt> receipts) {
        BigDecimal expected = BigDecimal.ZERO;
        BigDecimal received = BigDecimal.ZERO;
        Map<String, BigDecimal[]> bySku = new LinkedHashMap<>();
        StringBuilder nos = new StringBuilder();
        Set<String> refSet = new LinkedHashSet<>();
        for (Receipt r : receipts) {
            nos.append(nos.length() == 0 ? "" : ",").append(r.receiptno);
            if (!isEmpty(r.refno)) refSet.add(r.refno);
            for (Line l : r.lines) {
                expected = expected.add(l.expectedqty);
                received = received.add(l.receivedqty);
                BigDecimal[] q = bySku.computeIfAbsent(l.skucode, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                q[0] = q[0].add(l.expectedqty);
                q[1] = q[1].add(l.receivedqty);
            }
        }
        int done = 0;
        for (BigDecimal[] q : bySku.values()) if (q[1].compareTo(q[0]) >= 0) done++;
        Receipt first = receipts.get(0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("receiptid", first.id);
        m.put("receiptno", first.receiptno);
        m.put("receiptnos", nos.toString());
        m.put("refno", first.refno);
        StringBuilder refs = new StringBuilder();
        for (String ref : refSet) refs.append(ref).append(",");
        m.put("refnos", receipts.size() > 1 ? refs.toString() : null);
        m.put("receipttype", first.receiptbusinesstype);
        m.put("receipttypename", bizName(first.receiptbusinesstype));
        m.put("receiptbusinesstype", first.receiptbusinesstype);
        m.put("receiptbusinesstypename", bizName(first.receiptbusinesstype));
        m.put("receiptstatus", first.status);
        m.put("receiptstatusname", statusName(first.status));
        m.put("skutypeqty", String.valueOf(bySku.size()));
        m.put("skureceivedtypeqty", String.valueOf(done));
        m.put("expectedqty", num(expected));
        m.put("receivedqty", num(received));
        return m;
    }

    /** A receipt line as the receiving screens read it (CheckGoodsModelResponse). */
    private Map<String, Object> goodsView(Receipt r, Line l, Sku s, BigDecimal expected, BigDecimal received) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s == null ? null : s.id);
        m.put("receiptid", r.id);
        m.put("receiptno", r.receiptno);
        m.put("receiptdetailid", l.id);
        m.put("companyid", r.companyid);
        m.put("skucode", l.skucode);
        m.put("skuname", s == null ? l.skucode : s.skuname);
        m.put("barcode", s == null ? null : s.barcode);
        m.put("unit", s == null ? null : s.unit);
        m.put("packconf", s == null ? null : s.packconf);
        m.put("skuprice", s == null ? null : s.price);
        m.put("expectedqty", num(expected));
        m.put("receiptqty", num(received));
        m.put("isnew", s == null ? 0 : s.isnew);
        m.put("isqgp", s != null && s.shelflife > 0 ? 1 : 0);
        m.put("qualitynum", s == null ? 0 : s.shelflife);
        m.put("qgpalarmin", s == null ? 0 : s.qgpalarmin);
        m.put("defaultqgp", 0);
        m.put("iscollectspec", s != null && s.iscollectspec);
        String alloc = allocOf(r.warehouseid, r.companyid, l.skucode);
        m.put("alloclocationno", alloc == null ? "" : alloc);
        return m;
    }

    private Map<String, Object> lpnView(Lpn l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", l.id);
        m.put("code", l.code);
        m.put("name", l.code);
        m.put("lpnstatus", l.status);
        m.put("warehouseid", Long.valueOf(l.warehouseid));
        m.put("usetype", 1);
        m.put("usebusinessno", l.receiptids.isEmpty() ? null : l.receiptids.get(0));
        return m;
    }

    // ---------------------------------------------------------------- master data

    private Sku sku(String skucode) {
        for (Sku s : seed.skus) if (s.skucode.equals(skucode)) return s;
        return null;
    }

    private Sku skuByCode(String code) {
        for (Sku s : seed.skus) if (s.skucode.equalsIgnoreCase(code) || code.equals(s.barcode)) return s;
        return null;
    }

    private String bizName(int code) {
        for (BizType t : seed.businessTypes) if (t.code == code) return t.name;
        return null;
    }

    private static String statusName(int status) {
        switch (status) {
            case RECEIPT_NEW: return "未收货";
            case RECEIPT_RECEIVING: return "收货中";
            case RECEIPT_CLOSED: return "关闭";
            default: return "取消";
        }
    }

    private static String boxStatusName(int status) {
        switch (status) {
            case BOX_WAIT: return "待收货";
            case BOX_DIFF: return "收货差异";
            default: return "收货完成";
        }
    }

    // ---------------------------------------------------------------- state read by tests

    /** The received quantity of the receipt's lines of the SKU. */
    public String receivedQty(String receiptno, String skucode) {
        BigDecimal q = BigDecimal.ZERO;
        for (Receipt r : seed.receipts) {
            if (!r.receiptno.equals(receiptno)) continue;
            for (Line l : r.lines) if (l.skucode.equals(skucode)) q = q.add(l.receivedqty);
        }
        return num(q);
    }

    public int receiptStatus(String receiptno) {
        for (Receipt r : seed.receipts) if (r.receiptno.equals(receiptno)) return r.status;
        return 0;
    }

    /** Stock of the SKU in the warehouse's location, on the LPN (null: loose). */
    public String stockQty(String wh, String location, String lpnno, String skucode) {
        BigDecimal q = BigDecimal.ZERO;
        for (Stock s : seed.stock) {
            if (wh.equals(s.warehouseid) && location.equals(s.locationcode) && eq(lpnno, s.lpnno)
                    && skucode.equals(s.skucode)) q = q.add(s.qty);
        }
        return num(q);
    }

    /** The production dates (starttime, ms) of the receipt records of the SKU, in record order. */
    public List<String> recordStartTimes(String skucode) {
        List<String> out = new ArrayList<>();
        for (Record r : seed.records) if (r.status == 1 && r.skucode.equals(skucode)) out.add(r.starttime);
        return out;
    }

    /** The differences registered on the receipt's lines of the SKU, as "reason:qty". */
    public List<String> diffs(String receiptno, String skucode) {
        List<String> out = new ArrayList<>();
        for (Receipt r : seed.receipts) {
            if (!r.receiptno.equals(receiptno)) continue;
            for (Line l : r.lines) {
                if (l.skucode.equals(skucode)) for (Diff d : l.diffs) out.add(d.reason + ":" + num(d.qty));
            }
        }
        return out;
    }

    /** Status of the container with the code (BOX_WAIT / BOX_DIFF / BOX_COMPLETE), -1 if none. */
    public int containerStatus(String code) {
        for (Container c : seed.containers) if (c.code.equals(code)) return c.status;
        return -1;
    }

    /** The received quantity of the no-order receipt's line of the SKU. */
    public String noneReceivedQty(String receiptno, String skucode) {
        for (NoneReceipt n : seed.noneReceipts) {
            if (!n.receiptno.equals(receiptno)) continue;
            for (NoneDetail d : n.details) if (d.skucode.equals(skucode)) return num(d.receivedqty);
        }
        return "0";
    }

    /** Status of the carton with the extern no (BOX_WAIT / BOX_DIFF / BOX_COMPLETE), -1 if none. */
    public int cartonStatus(String externno) {
        for (Receipt r : seed.receipts) for (Carton c : r.cartons) if (c.externno.equals(externno)) return c.status;
        return -1;
    }

    public int lpnStatus(String code) {
        for (Lpn l : seed.lpns) if (l.code.equals(code)) return l.status;
        return -1;
    }

    /** Status of the latest put-away group of the LPN (or source no), 0 if none. */
    public int putawayStatus(String lpnOrSourceNo) {
        PutGroup g = latestGroup(lpnOrSourceNo);
        return g == null ? 0 : g.status;
    }

    /** User id the latest put-away group of the LPN (or source no) is claimed by or assigned to. */
    public String putawayOwner(String lpnOrSourceNo) {
        PutGroup g = latestGroup(lpnOrSourceNo);
        return g == null ? null : g.taskowner;
    }

    private PutGroup latestGroup(String lpnOrSourceNo) {
        PutGroup found = null;
        for (PutGroup g : seed.putawayGroups) {
            if (lpnOrSourceNo.equals(g.lpnno) || (g.lpnno == null && lpnOrSourceNo.equals(g.sourceno))) found = g;
        }
        return found;
    }

    // ---------------------------------------------------------------- helpers

    private String newId() {
        return String.valueOf(seed.nextId++);
    }

    /** A string array of the body (absent or null: empty). */
    private static List<String> strings(Call call, String key) throws ApiError {
        List<String> out = new ArrayList<>();
        JsonElement e = call.bodyObject().get(key);
        if (e == null || !e.isJsonArray()) return out;
        JsonArray a = e.getAsJsonArray();
        for (JsonElement x : a) {
            if (!x.isJsonNull() && !x.getAsString().isEmpty()) out.add(x.getAsString());
        }
        return out;
    }

    /** {rows, pageindex, total, totalpage}. */
    private static Map<String, Object> pageOf(List<Map<String, Object>> rows, int index, int size) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageindex", index);
        m.put("total", rows.size());
        m.put("totalpage", Math.max(1, (rows.size() + size - 1) / size));
        m.put("rows", page(rows, index, size));
        return m;
    }

    /** Not Values.num: a null quantity is an error here (an answer 500), not null. */
    private static String num(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    private static String emptyToNull(String s) {
        return isEmpty(s) ? null : s;
    }
}
