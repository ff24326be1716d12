// Stand-in for the WMS back end: the second half of the in-warehouse paths: dynamic, roll and
// location stocktaking, carton QC, pick-face (分配库位) setting, front stock query and adjustment,
// and return-order re-shelving, all on one stock state (per warehouse, company, workshop,
// location, SKU and lot; a lot is named by its produced date). Counts update their stocktake lines
// and, when a stocktake completes or is adjusted, set the stock to the counted quantity. The pick
// faces are also those InboundRoutes shows when receiving and puts away to; the SKU search by name
// (getskubyname) hands a store's on to StoreRoutes.
// Seed: stubs/data/seed-inwarehouse-count.json. Shared paths the same screens call (company and
// workshop lists, getreporttypes, judeskuvalidity, checkauthpda, isstocktakeperiod) are answered by
// StoreRoutes, OutboundRoutes, AccountRoutes and InwarehouseRoutes.
package standin.wms;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.wms.Values.isEmpty;
import static standin.wms.Values.map;
import static standin.wms.Values.number;
import static standin.wms.Values.page;
import static standin.wms.Values.result;
import static standin.wms.Values.totalPages;
import static standin.wms.Values.warehouseOf;

public class InwarehouseCountRoutes implements Routes {

    /** A business rule refuses the request; the message says which. */
    static final int REFUSED = 118000001;
    /** Codes the app's screens answer with a dialog. */
    static final int TASK_CANCELLED = 118040009;
    static final int TASK_DONE = 118040010;
    static final int CONFIRM_SPEC = 118170001;
    static final int CONFIRM_ZERO_STOCK = 118180019;

    /** Stocktake line status, as RollStockTakeConstant names them (8: adjusted). */
    static final int LINE_FIRST_TODO = 2;
    static final int LINE_FIRST_DONE = 4;
    static final int LINE_SECOND_TODO = 5;
    static final int LINE_SECOND_DONE = 7;
    static final int LINE_ADJUSTED = 8;
    /** Dynamic task status (DynamicTask.status). */
    static final int TASK_TODO = 3;
    static final int TASK_FINISHED = 4;

    static final int LOCATION_PICK = 3;
    static final int PAGE_SIZE = 10;

    // ---------------------------------------------------------------- seed / state

    static class Seed {
        List<Sku> skus = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
        List<Stock> stock = new ArrayList<>();
        List<PickFace> pickfaces = new ArrayList<>();
        List<Stocktake> stocktakes = new ArrayList<>();
        List<Carton> cartons = new ArrayList<>();
        List<ReturnCarton> returnCartons = new ArrayList<>();
        List<AdjustReason> adjustReasons = new ArrayList<>();
    }

    /** AdjustmentReasonModel. */
    static class AdjustReason {
        int adjustreason;
        String adjustreasonname;
    }

    static class Sku {
        String skucode;
        String barcode;
        String skuname;
        String unit;
        String spec;
        String brandcode;
        boolean standard;
        boolean isweighing;
        boolean isshelflifemanagement;
        int shelflife;
        BigDecimal numberperpiece = BigDecimal.ONE;
        BigDecimal price = BigDecimal.ZERO;
        String companyid;
    }

    static class Location {
        String id;
        String warehouseid;
        String code;
        String name;
        int locationtype;
    }

    static class Stock {
        String warehouseid;
        String companyid;
        String workshopcode = "";
        String locationcode;
        String skucode;
        String produceddate = "";
        BigDecimal qtyonhand = BigDecimal.ZERO;
        BigDecimal qtyallocated = BigDecimal.ZERO;
        /** Put on clearance (一键出清) and not yet sold. */
        BigDecimal qtyclearance = BigDecimal.ZERO;
    }

    /** A SKU bound to its pick face (分配库位), with the replenishment point and upper limit. */
    static class PickFace {
        String id;
        String warehouseid;
        String companyid;
        String workshopcode = "";
        String skucode;
        String locationcode;
        BigDecimal replenishpoint = BigDecimal.ZERO;
        BigDecimal replenishqty = BigDecimal.ZERO;
    }

    static class Stocktake {
        String id;
        /** dynamic, roll or location. */
        String kind;
        String businessno;
        String warehouseid;
        String companyid;
        String workshopcode = "";
        String createby;
        long createtime;
        boolean hasplan;
        int blindflag;
        List<String> zonecodes = new ArrayList<>();
        String plandsc = "";
        boolean diffsecondstock;
        boolean permitpdaadjust = true;
        int showtype = 2;
        int operationtype = 2;
        /** Location stocktake: its location. */
        String locationcode;
        /** Dynamic: the user id of who received the task group. */
        String receivedby;
        boolean closed;
        String taskgroupno;
        List<Line> lines = new ArrayList<>();
    }

    static class Line {
        String id;
        String locationcode;
        String skucode;
        String produceddate = "";
        /** Book quantity when the line was made (or last counted). */
        BigDecimal qtyexpect = BigDecimal.ZERO;
        BigDecimal qtyfirst;
        BigDecimal qtysecond;
        int status = LINE_FIRST_TODO;
        String areamessage;
    }

    static class Carton {
        String cartonid;
        String externno;
        String deliveryhubno;
        String deliveryhubname;
        String vendorname;
        String sourcenos;
        List<CartonContent> contents = new ArrayList<>();
    }

    static class CartonContent {
        String skucode;
        BigDecimal packingqty;
        /** The QC record of this SKU: its id and the checked quantity; null until checked. */
        String qcid;
        BigDecimal qcfinishqty;
    }

    static class ReturnCarton {
        String cartonid;
        String externno;
        String warehouseid;
        String deliveryhubno;
        List<ReturnDetail> details = new ArrayList<>();
    }

    static class ReturnDetail {
        String cartondetailid;
        String orderid;
        String orderno;
        String sortingid;
        String skucode;
        /** Still in the carton, not yet put back on a shelf. */
        BigDecimal cartonqty;
        BigDecimal shelvedqty = BigDecimal.ZERO;
    }

    /** A clearance (一键出清) of stock at a location, with its discount until the end time. */
    static class Clearance {
        String warehouseid;
        String locationcode;
        String skucode;
        BigDecimal qty;
        String discountrate;
        String discountendtime;
        String comments;
        String createby;
    }

    /** A stock adjustment made from the front stock query, kept as the record of the change. */
    static class Adjustment {
        String warehouseid;
        String locationcode;
        String skucode;
        int adjustreason;
        Integer reporttype;
        BigDecimal qty;
        String comments;
        String createby;
    }

    private Seed seed;
    private WmsState state;
    private final List<Clearance> clearances = new ArrayList<>();
    private final List<Adjustment> adjustments = new ArrayList<>();
    private long seq = 50000;

    @Override
    public void register(WmsServer s) {
        seed = s.seed("inwarehouse-count", Seed.class);
        state = s.state();
        for (Stocktake t : seed.stocktakes) {
            t.id = nextId();
            t.taskgroupno = "RW" + t.businessno.substring(2);
            t.createtime = s.state().now();
            for (Line l : t.lines) {
                l.id = nextId();
                l.qtyexpect = book(t.warehouseid, t.companyid, l.locationcode, l.skucode, l.produceddate);
            }
        }
        for (PickFace p : seed.pickfaces) p.id = nextId();
        for (Carton c : seed.cartons) {
            for (CartonContent cc : c.contents) cc.qcfinishqty = null;
        }
        // dynamic stocktaking
        s.post("/api/wms-inv-center/stocktake/receivetasks", this::dynamicReceive);
        s.post("/api/wms-inv-center/stocktake/gettaskdetails", this::dynamicTasks);
        s.post("/api/wms-inv-center/stocktake/finishtask", this::dynamicFinish);
        s.post("/api/wms-inv-center/stocktake/getskuinfo", this::skuInfo);
        s.post("/api/wms-inv-center/stocktake/getwarehouselocations", this::warehouseLocations);
        s.post("/api/wms-inv-center/stocktakedetail/validlocationforaddsku", this::validLocationForAdd);
        s.post("/api/wms-inv-center/stocktakedetail/addsku", this::dynamicAddSku);
        s.post("/api/wms-inv-center/stocktakedetail/padsetqtyactual", this::correctQty);
        // roll stocktaking
        s.post("/api/wms-inv-center/stocktake/getrollstocktakes", this::rollList);
        s.post("/api/wms-inv-center/stocktake/addrollstocktake", this::rollCreate);
        s.post("/api/wms-inv-center/stocktake/receiverollstocktaketask", this::rollReceive);
        s.post("/api/wms-inv-center/stocktake/checkrolllocationtype", this::rollCheckLocation);
        s.post("/api/wms-inv-center/stocktakedetail/getskuandexistqty", this::rollSkuAndQty);
        s.post("/api/wms-inv-center/stocktakedetail/execrollstocktake", this::rollCount);
        s.post("/api/wms-inv-center/stocktakedetail/firststocktakeaddsku", this::rollAddSku);
        s.post("/api/wms-inv-center/stocktakedetail/getrolldetails", this::rollDetails);
        s.post("/api/wms-inv-center/stocktakedetail/getrollfirstreleasedetails", this::rollReleasable);
        s.post("/api/wms-inv-center/stocktakedetail/tosecondrollstocktake", this::rollToSecond);
        s.post("/api/wms-inv-center/stocktakedetail/pdabuildandexecadjustment", this::rollAdjust);
        // location stocktaking
        s.post("/api/wms-inv-center/stocktake/pdawarehouselocations", this::locationCheck);
        s.post("/api/wms-inv-center/stocktake/getskubycode", this::locationSku);
        s.post("/api/wms-inv-center/stocktake/pdastocktake", this::locationCount);
        s.post("/api/wms-inv-center/stocktake/pdastocktakefinish", this::locationFinish);
        s.post("/api/wms-inv-center/stocktake/locationdetails", this::locationDetails);
        // The store screens post the same path (loss reports): a store's SKUs go on to StoreRoutes.
        Routes.Handler storeSkus = s.handler("/api/wms-inv-center/stocktake/getskubyname");
        s.post("/api/wms-inv-center/stocktake/getskubyname", c -> skuByName(c, storeSkus));
        // carton QC
        s.post("/api/wms-obd-hub/cartonqc/showqcsurvey", this::qcSurvey);
        s.post("/api/wms-obd-hub/carton/querywaitshipmentscartonlist", this::qcCartons);
        s.post("/api/wms-obd-hub/cartonqc/getandcheckskuorbarcodebeforefinish", this::qcSku);
        s.post("/api/wms-obd-hub/cartonqc/finishqc", this::qcFinish);
        s.post("/api/wms-obd-hub/cartonqc/gethadqcskus", this::qcChecked);
        s.post("/api/wms-obd-hub/cartonqc/getwaitqcskus", this::qcWaiting);
        s.post("/api/wms-obd-hub/cartonqc/updateqcqty", this::qcUpdate);
        s.post("/api/wms-obd-hub/cartonqc/deleteqcrecord", this::qcDelete);
        // pick-face setting
        s.post("/api/wms-mst-hub/warehouseskuhub/selectlocinventorybyskucode", this::faceOfSku);
        s.post("/api/wms-mst-hub/warehouseskuhub/selectallocsku", this::faceDetail);
        s.post("/api/wms-mst-hub/warehouseskuhub/pdavalidateallocsku", this::faceValidate);
        s.post("/api/wms-mst-hub/warehouseskuhub/executeallocskumove", this::faceMove);
        s.post("/api/wms-mst-hub/warehouseskuhub/unbindallocsku", this::faceUnbind);
        // front stock query and adjustment
        s.post("/api/wms-inventory-hub/pdainventoryquery/pdasearchinventory", this::frontSearch);
        s.post("/api/wms-inventory-hub/pdainventoryquery/searchinventorydetail", this::frontLots);
        s.post("/api/wms-inventory-hub/pdainventoryquery/updateinventorylotno", this::frontUpdateLot);
        s.post("/api/wms-inventory-hub/pdainventoryquery/searchinventoryproduceddate", this::frontAdjustable);
        s.post("/api/wms-inventory-hub/pdainventoryquery/searchclearinventory", this::frontClearable);
        s.post("/api/wms-inv-center/adjustmentpda/pdagetinventoryadjustreason", this::adjustReasons);
        s.post("/api/wms-inv-center/adjustmentpda/pdainventoryadjust", this::frontAdjust);
        s.post("/api/wms-inv-center/adjustmentpda/pdainventoryclearance", this::frontClearance);
        // return-order re-shelving
        s.post("/api/wms-obd-center/cartondetail/revertshelfquery", this::returnQuery);
        s.post("/api/wms-obd-center/cartondetail/revertshelf", this::returnShelve);
    }

    // ---------------------------------------------------------------- dynamic stocktaking

    /**
     * {warehouseid, loginuser, retrievevalue?} -> DynamicTaskGroup of the open dynamic stocktake
     * this user holds, else the first open one nobody holds (matching the stocktake or task group
     * number when given), which this user then holds; an empty group when there is none.
     */
    private Object dynamicReceive(Call call) throws ApiError {
        String wh = warehouseOf(call);
        String user = call.user().id;
        String value = call.str("retrievevalue");
        Stocktake found = null;
        for (Stocktake t : seed.stocktakes) {
            if (!"dynamic".equals(t.kind) || t.closed || !t.warehouseid.equals(wh)) continue;
            if (!isEmpty(value) && !value.equalsIgnoreCase(t.businessno) && !value.equalsIgnoreCase(t.taskgroupno)) continue;
            if (user.equals(t.receivedby)) {
                found = t;
                break;
            }
            if (t.receivedby == null && found == null) found = t;
        }
        if (found == null) return new LinkedHashMap<String, Object>();
        found.receivedby = user;
        return taskGroup(found, new ArrayList<Line>(), 0);
    }

    /**
     * {taskgroupid, loginuser, status?, pageindex, pagesize?} -> DynamicTaskGroup with one page of
     * tasks: status 4 lists the counted ones, any other status the ones still to count.
     */
    private Object dynamicTasks(Call call) throws ApiError {
        Stocktake t = heldDynamic(call, call.required("taskgroupid"));
        String status = call.str("status");
        List<Line> rows = new ArrayList<>();
        for (Line l : sorted(t.lines)) {
            boolean done = l.status != LINE_FIRST_TODO;
            if (isEmpty(status) || (Integer.parseInt(status) == TASK_FINISHED) == done) rows.add(l);
        }
        int size = intParam(call, "pagesize", PAGE_SIZE);
        int index = intParam(call, "pageindex", 1);
        return taskGroup(t, page(rows, index, size), totalPages(rows.size(), size));
    }

    /**
     * {loginuser, qtycompleted, taskid, isverifyspec?} -> {result: 1}: records the count of the
     * task; the last count completes the stocktake and sets the stock to the counted quantities.
     */
    private Object dynamicFinish(Call call) throws ApiError {
        String taskId = call.required("taskid");
        BigDecimal qty = nonNegative(call, "qtycompleted");
        Stocktake t = stocktakeOfLine(taskId);
        if (t == null || !"dynamic".equals(t.kind)) throw new ApiError(REFUSED, "任务不存在");
        if (t.closed) throw new ApiError(TASK_CANCELLED, "盘点任务已结束，请重新领取任务");
        if (!call.user().id.equals(t.receivedby)) throw new ApiError(REFUSED, "该任务已被其他人领取");
        Line l = line(t, taskId);
        if (l.status != LINE_FIRST_TODO) throw new ApiError(TASK_DONE, "该任务已完成，将为您加载下一个任务");
        checkSpec(call, l.skucode, qty);
        l.qtyexpect = book(t.warehouseid, t.companyid, l.locationcode, l.skucode, l.produceddate);
        l.qtyfirst = qty;
        l.status = LINE_FIRST_DONE;
        if (pending(t) == 0) {
            for (Line x : t.lines) applyCount(t, x, x.qtyfirst);
            t.closed = true;
        }
        return result(1);
    }

    /**
     * {skucode, companyid, locationcode?, workshopcode?, stocktakeid?, isaddsku?, isfirst?} -> the
     * SKU (by code or barcode) as ProductBaseInfo and RollStockSkuModel read it: its pick face, the
     * book quantity at the location and what the stocktake has counted there.
     */
    private Object skuInfo(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Sku sku = skuOf(call.required("skucode"));
        String company = call.str("companyid");
        if (!isEmpty(company) && sku.companyid != null && !company.equals(sku.companyid)) {
            throw new ApiError(REFUSED, "商品不属于当前货主");
        }
        String locationCode = call.str("locationcode");
        Location loc = isEmpty(locationCode) ? null : existingLocation(wh, locationCode);
        String stocktakeId = call.str("stocktakeid");
        Stocktake t = isEmpty(stocktakeId) ? null : stocktake(wh, stocktakeId);
        Map<String, Object> m = skuBean(sku);
        PickFace face = pickFaceOf(wh, isEmpty(company) ? sku.companyid : company, sku.skucode);
        String message = "";
        if (face != null) {
            Location f = location(wh, face.locationcode);
            m.put("alloclocationid", f == null ? null : f.id);
            m.put("alloclocationcode", face.locationcode);
            m.put("alloclocationname", f == null ? face.locationcode : f.name);
        } else {
            message = "该商品未设置拣选面";
        }
        if (loc != null) {
            String owner = t != null ? t.companyid : (isEmpty(company) ? sku.companyid : company);
            m.put("qtyinv", num(book(wh, owner, loc.code, sku.skucode, null)));
            if (t != null) m.put("qtyreal", num(counted(t, loc.code, sku.skucode)));
            if (t != null && t.hasplan && !inPlan(t, loc.code, sku.skucode)) message = "该商品不在盘点计划内，将作为新增商品盘点";
        }
        if (t != null) m.put("allocatedqty", String.valueOf(pending(t)));
        m.put("message", message);
        return m;
    }

    /**
     * {warehouseid, loginuser, stocktakeid?} -> {list: [{locationcode, locationid, locationname}]}:
     * the locations that can be counted (storage and pick locations); for a stocktake with a plan,
     * the locations of its plan.
     */
    private Object warehouseLocations(Call call) throws ApiError {
        String wh = warehouseOf(call);
        String id = call.str("stocktakeid");
        Stocktake t = isEmpty(id) ? null : stocktake(wh, id);
        Set<String> planned = new LinkedHashSet<>();
        if (t != null && t.hasplan) {
            for (Line l : t.lines) planned.add(l.locationcode);
        }
        List<Object> list = new ArrayList<>();
        for (Location l : seed.locations) {
            if (!l.warehouseid.equals(wh) || !countable(l)) continue;
            if (!planned.isEmpty() && !planned.contains(l.code)) continue;
            list.add(locationBean(l));
        }
        return map("list", list);
    }

    /** {locationcode, warehouseid} -> null when a SKU may be added to a count at that location. */
    private Object validLocationForAdd(Call call) throws ApiError {
        Location l = existingLocation(warehouseOf(call), call.required("locationcode"));
        if (!countable(l)) throw new ApiError(REFUSED, "库位" + l.code + "不可盘点");
        return null;
    }

    /**
     * AddProductReq {warehouseid, companyid, taskgroupid, skucode, locationcode, qty, productdate,
     * loginuser}: adds a counted line to the dynamic stocktake for a SKU found where no task had it.
     */
    private Object dynamicAddSku(Call call) throws ApiError {
        Stocktake t = heldDynamic(call, call.required("taskgroupid"));
        if (t.closed) throw new ApiError(TASK_CANCELLED, "盘点任务已结束");
        Location loc = existingLocation(t.warehouseid, call.required("locationcode"));
        Sku sku = skuOf(call.required("skucode"));
        BigDecimal qty = nonNegative(call, "qty");
        String date = nz(call.str("productdate"));
        for (Line l : t.lines) {
            if (l.locationcode.equals(loc.code) && l.skucode.equals(sku.skucode) && l.produceddate.equals(date)) {
                throw new ApiError(REFUSED, "该商品已在盘点任务中，请直接盘点");
            }
        }
        Line l = newLine(t, loc.code, sku.skucode, date);
        l.qtyfirst = qty;
        l.status = LINE_FIRST_DONE;
        return null;
    }

    /**
     * {id, qtyactual, isfirst, isverifyspec?}: corrects the first (or second) count of a counted
     * line of an open stocktake.
     */
    private Object correctQty(Call call) throws ApiError {
        String id = call.required("id");
        Stocktake t = stocktakeOfLine(id);
        if (t == null || !t.warehouseid.equals(call.warehouse().id)) throw new ApiError(REFUSED, "盘点明细不存在");
        if (t.closed) throw new ApiError(REFUSED, "盘点单已结束，不能修正");
        Line l = line(t, id);
        BigDecimal qty = nonNegative(call, "qtyactual");
        boolean first = !"false".equals(call.str("isfirst"));
        if (l.status == LINE_ADJUSTED) throw new ApiError(REFUSED, "该明细已调整库存，不能修正");
        if (first) {
            if (l.qtyfirst == null) throw new ApiError(REFUSED, "该明细尚未盘点");
            checkSpec(call, l.skucode, qty);
            l.qtyfirst = qty;
        } else {
            if (l.status != LINE_SECOND_DONE) throw new ApiError(REFUSED, "该明细尚未复盘");
            l.qtysecond = qty;
        }
        return null;
    }

    // ---------------------------------------------------------------- roll stocktaking

    /** {warehouseid, loginuser} -> {stocktakes: [RollStockOrderBean]}: the open roll stocktakes. */
    private Object rollList(Call call) throws ApiError {
        String wh = warehouseOf(call);
        List<Object> rows = new ArrayList<>();
        for (int i = seed.stocktakes.size() - 1; i >= 0; i--) {
            Stocktake t = seed.stocktakes.get(i);
            if ("roll".equals(t.kind) && !t.closed && t.warehouseid.equals(wh)) rows.add(orderBean(t));
        }
        return map("stocktakes", rows);
    }

    /**
     * {warehouseid, loginuser, companyid, workshopcode?} -> RollStockTaskModel of a new roll
     * stocktake without a plan (a workshop makes it a store-floor count, showtype 1).
     */
    private Object rollCreate(Call call) throws ApiError {
        String wh = warehouseOf(call);
        Stocktake t = new Stocktake();
        t.id = nextId();
        t.kind = "roll";
        t.businessno = "RS" + t.id;
        t.taskgroupno = "RW" + t.id;
        t.warehouseid = wh;
        t.companyid = call.required("companyid");
        t.workshopcode = nz(call.str("workshopcode"));
        t.createby = call.user().name;
        t.createtime = call.state.now();
        t.showtype = isEmpty(t.workshopcode) ? 2 : 1;
        t.operationtype = 2;
        seed.stocktakes.add(t);
        return taskModel(t, false);
    }

    /**
     * {id, secondstocktake} -> RollStockTaskModel; for the second count its detail is the next line
     * released to the second count and not yet counted again.
     */
    private Object rollReceive(Call call) throws ApiError {
        Stocktake t = roll(call, call.required("id"));
        return taskModel(t, "true".equals(call.str("secondstocktake")));
    }

    /** {warehouseid, loginuser, locationcode} -> {result: 1} when the location can be counted. */
    private Object rollCheckLocation(Call call) throws ApiError {
        Location l = existingLocation(warehouseOf(call), call.required("locationcode"));
        if (!countable(l)) throw new ApiError(REFUSED, "库位" + l.code + "不可盘点");
        return result(1);
    }

    /**
     * {stocktakeid, locationcode, skucode, isfirst, productdate?} -> RollStockSkuModel with the book
     * quantity at the location (qtyinv) and what this stocktake has counted there (qtyreal).
     */
    private Object rollSkuAndQty(Call call) throws ApiError {
        Stocktake t = roll(call, call.required("stocktakeid"));
        Location loc = existingLocation(t.warehouseid, call.required("locationcode"));
        Sku sku = skuOf(call.required("skucode"));
        Map<String, Object> m = skuBean(sku);
        m.put("qtyinv", num(book(t.warehouseid, t.companyid, loc.code, sku.skucode, null)));
        m.put("qtyreal", num(counted(t, loc.code, sku.skucode)));
        m.put("allocatedqty", String.valueOf(pending(t)));
        m.put("message", "");
        return m;
    }

    /**
     * {loginuser, stocktakeid, locationcode, skucode, qty, isfirst, productdate?, isverifyspec?,
     * areamessage?} -> RollStockExcuteModel. A first count adds to the line of that location, SKU
     * and lot (making one for a SKU outside the plan); a second count sets the line's second count.
     */
    private Object rollCount(Call call) throws ApiError {
        Stocktake t = roll(call, call.required("stocktakeid"));
        Location loc = existingLocation(t.warehouseid, call.required("locationcode"));
        if (!countable(loc)) throw new ApiError(REFUSED, "库位" + loc.code + "不可盘点");
        Sku sku = skuOf(call.required("skucode"));
        BigDecimal qty = nonNegative(call, "qty");
        boolean first = !"false".equals(call.str("isfirst"));
        if (first) {
            checkSpec(call, sku.skucode, qty);
            countFirst(t, loc, sku, nz(call.str("productdate")), qty, call.str("areamessage"));
        } else {
            Line l = null;
            for (Line x : t.lines) {
                if (x.locationcode.equals(loc.code) && x.skucode.equals(sku.skucode)
                        && (x.status == LINE_SECOND_TODO || x.status == LINE_SECOND_DONE)) {
                    l = x;
                    break;
                }
            }
            if (l == null) throw new ApiError(REFUSED, "该商品没有待复盘的明细");
            l.qtysecond = qty;
            l.status = LINE_SECOND_DONE;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("taskgroupid", t.id);
        m.put("taskgroupno", t.taskgroupno);
        return m;
    }

    /**
     * {skucodeorbar, locationcode?, qty, stocktakeid, areamessage?, productdate?}: a first count
     * of a SKU added from the roll count screen (as execrollstocktake without the spec check).
     */
    private Object rollAddSku(Call call) throws ApiError {
        Stocktake t = roll(call, call.required("stocktakeid"));
        Location loc = existingLocation(t.warehouseid, call.required("locationcode"));
        if (!countable(loc)) throw new ApiError(REFUSED, "库位" + loc.code + "不可盘点");
        Sku sku = skuOf(call.required("skucodeorbar"));
        countFirst(t, loc, sku, nz(call.str("productdate")), nonNegative(call, "qty"), call.str("areamessage"));
        return null;
    }

    /**
     * {stocktakeid, isfirst, pageindex, status?} -> RollStockTaskModel with one page of lines and
     * the totals: the first count lists every line, the second count the released ones.
     */
    private Object rollDetails(Call call) throws ApiError {
        Stocktake t = roll(call, call.required("stocktakeid"));
        boolean first = !"false".equals(call.str("isfirst"));
        String status = call.str("status");
        List<Line> rows = new ArrayList<>();
        for (Line l : sorted(t.lines)) {
            if (!first && !released(l)) continue;
            if (!isEmpty(status) && detailStatus(l, first) != Integer.parseInt(status)) continue;
            rows.add(l);
        }
        int index = intParam(call, "pageindex", 1);
        Map<String, Object> m = taskModel(t, false);
        List<Object> details = new ArrayList<>();
        for (Line l : page(rows, index, PAGE_SIZE)) details.add(detailBean(t, l, first));
        m.put("details", details);
        m.put("totalpage", totalPages(rows.size(), PAGE_SIZE));
        int counted = 0, total = 0;
        Set<String> kinds = new LinkedHashSet<>();
        BigDecimal diffQty = BigDecimal.ZERO, diffPrice = BigDecimal.ZERO;
        for (Line l : t.lines) {
            if (!first && !released(l)) continue;
            total++;
            BigDecimal q = first ? l.qtyfirst : (l.status == LINE_SECOND_DONE || l.qtysecond != null ? l.qtysecond : null);
            if (q == null) continue;
            counted++;
            kinds.add(l.skucode);
            BigDecimal d = q.subtract(l.qtyexpect);
            diffQty = diffQty.add(d);
            diffPrice = diffPrice.add(d.multiply(sku(l.skucode).price));
        }
        m.put("countfinished", String.valueOf(counted));
        m.put("total", String.valueOf(total));
        m.put("countskukind", kinds.size());
        m.put("totaldiffqty", num(diffQty));
        m.put("totaldiffprice", num(diffPrice.setScale(2, RoundingMode.HALF_UP)));
        return m;
    }

    /**
     * {stocktakeid, pageindex} -> RollStockTaskModel whose details are the first-counted lines with
     * a difference that are not yet released to the second count.
     */
    private Object rollReleasable(Call call) throws ApiError {
        Stocktake t = roll(call, call.required("stocktakeid"));
        List<Line> rows = releasable(t);
        int index = intParam(call, "pageindex", 1);
        Map<String, Object> m = taskModel(t, false);
        List<Object> details = new ArrayList<>();
        for (Line l : page(rows, index, PAGE_SIZE)) details.add(detailBean(t, l, true));
        m.put("details", details);
        m.put("totalpage", totalPages(rows.size(), PAGE_SIZE));
        return m;
    }

    /**
     * {stocktakeid} -> RollToSecondTakeModel: releases the first-counted lines with a difference to
     * the second count.
     */
    private Object rollToSecond(Call call) throws ApiError {
        Stocktake t = roll(call, call.required("stocktakeid"));
        List<Line> rows = releasable(t);
        Set<String> kinds = new LinkedHashSet<>();
        for (Line l : rows) {
            l.status = LINE_SECOND_TODO;
            l.qtysecond = null;
            kinds.add(l.skucode);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("countdifffirstskukind", kinds.size());
        m.put("secondreleasecount", rows.size());
        m.put("stocktakeid", Long.parseLong(t.id));
        return m;
    }

    /**
     * {stocktakeid} -> RollExcuteAdjustModel: sets the stock to the counted quantity of every
     * counted line not yet adjusted (the second count when there is one); when no line is left to
     * count the stocktake ends (result 1), otherwise the rest stays open (result 2).
     */
    private Object rollAdjust(Call call) throws ApiError {
        Stocktake t = roll(call, call.required("stocktakeid"));
        if (!t.permitpdaadjust) throw new ApiError(REFUSED, "该盘点单不允许在PDA调整库存");
        boolean any = false;
        for (Line l : t.lines) {
            if (l.status == LINE_FIRST_DONE || l.status == LINE_SECOND_DONE) {
                applyCount(t, l, l.status == LINE_SECOND_DONE ? l.qtysecond : l.qtyfirst);
                l.status = LINE_ADJUSTED;
                any = true;
            }
        }
        if (!any) throw new ApiError(REFUSED, "没有可调整的盘点明细");
        boolean open = false;
        for (Line l : t.lines) {
            if (l.status == LINE_FIRST_TODO || l.status == LINE_SECOND_TODO) open = true;
        }
        if (!open) t.closed = true;
        Map<String, Object> m = taskModel(t, false);
        m.put("hasAdjustment", true);
        m.put("hasClosed", t.closed);
        m.put("resulttype", t.closed ? 1 : 2);
        return m;
    }

    // ---------------------------------------------------------------- location stocktaking

    /** {locationcode} -> LocationBean with the open location stocktake of it, if any. */
    private Object locationCheck(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Location l = existingLocation(wh, call.required("locationcode"));
        if (!countable(l)) throw new ApiError(REFUSED, "库位" + l.code + "不可盘点");
        Stocktake t = openLocationStocktake(wh, l.code);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("locationcode", l.code);
        m.put("locationid", l.id);
        m.put("locationname", l.name);
        m.put("stocktakeid", t == null ? null : t.id);
        return m;
    }

    /**
     * {locationid, skucode, companyid, workshopcode, stocktakeid?} -> SkuStockBean with the lots of
     * the SKU at the location (and what the open stocktake counted of them).
     */
    private Object locationSku(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Location loc = locationById(wh, call.required("locationid"));
        Sku sku = skuOf(call.required("skucode"));
        String company = call.required("companyid");
        if (sku.companyid != null && !company.equals(sku.companyid)) throw new ApiError(REFUSED, "商品不属于当前货主");
        Stocktake t = openLocationStocktake(wh, loc.code);
        List<Object> lots = new ArrayList<>();
        Set<String> dates = new LinkedHashSet<>();
        for (Stock s : stockAt(wh, company, loc.code, sku.skucode)) dates.add(s.produceddate);
        if (t != null) {
            for (Line l : t.lines) if (l.skucode.equals(sku.skucode)) dates.add(l.produceddate);
        }
        for (String d : dates) {
            BigDecimal q = null;
            if (t != null) {
                for (Line l : t.lines) {
                    if (l.skucode.equals(sku.skucode) && l.produceddate.equals(d)) q = l.qtyfirst;
                }
            }
            lots.add(batchBean(sku, d, q));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("skubarcode", sku.barcode);
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("skuunit", sku.unit);
        m.put("skuvolist", lots);
        return m;
    }

    /**
     * {locationid, companyid, skucode, skuname, workshopcode, pdastocktakerequestdetails:
     * [{produceddate, stocktakenum}], stocktakeid?} -> {stocktakeid}: records the counts of the SKU's
     * lots at the location, opening a location stocktake when there is none.
     */
    private Object locationCount(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Location loc = locationById(wh, call.required("locationid"));
        String company = call.required("companyid");
        Sku sku = skuOf(call.required("skucode"));
        JsonElement details = call.bodyObject().get("pdastocktakerequestdetails");
        boolean any = false;
        if (details != null && details.isJsonArray()) {
            for (JsonElement e : details.getAsJsonArray()) {
                JsonElement q = e.getAsJsonObject().get("stocktakenum");
                if (q != null && !q.isJsonNull() && !q.getAsString().trim().isEmpty()) any = true;
            }
        }
        if (!any) throw new ApiError(ApiError.BAD_PARAMETER, "请输入盘点数量");
        Stocktake t = openLocationStocktake(wh, loc.code);
        if (t == null) {
            t = new Stocktake();
            t.id = nextId();
            t.kind = "location";
            t.businessno = "LS" + t.id;
            t.taskgroupno = "RW" + t.id;
            t.warehouseid = wh;
            t.companyid = company;
            t.workshopcode = nz(call.str("workshopcode"));
            t.locationcode = loc.code;
            t.createby = call.user().name;
            t.createtime = call.state.now();
            seed.stocktakes.add(t);
        }
        for (JsonElement e : details.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String date = o.has("produceddate") && !o.get("produceddate").isJsonNull() ? o.get("produceddate").getAsString() : "";
            String q = o.has("stocktakenum") && !o.get("stocktakenum").isJsonNull() ? o.get("stocktakenum").getAsString() : "";
            // a lot left without a count is not counted (finishing asks about it)
            if (q.trim().isEmpty()) continue;
            BigDecimal qty = number(q, "stocktakenum");
            if (qty.signum() < 0) throw new ApiError(ApiError.BAD_PARAMETER, "盘点数量不能小于0");
            Line l = null;
            for (Line x : t.lines) {
                if (x.skucode.equals(sku.skucode) && x.produceddate.equals(date)) l = x;
            }
            if (l == null) l = newLine(t, loc.code, sku.skucode, date);
            l.qtyexpect = book(wh, t.companyid, loc.code, sku.skucode, date);
            l.qtyfirst = qty;
            l.status = LINE_FIRST_DONE;
        }
        return map("stocktakeid", t.id);
    }

    /**
     * {skuname, companyid} -> [{skucode, skuname}]: the SKUs the warehouse holds (stock or a pick face
     * there) whose name has the text; in a store (warehouse type 2) the store's SKUs, from StoreRoutes.
     */
    private Object skuByName(Call call, Routes.Handler store) throws ApiError {
        WmsState.Warehouse w = call.warehouse();
        if (store != null && w.warehousetype != null && w.warehousetype == 2) return store.handle(call);
        String name = call.required("skuname");
        String company = call.str("companyid");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Sku sku : seed.skus) {
            if (!sku.skuname.contains(name) || (!isEmpty(company) && !company.equals(sku.companyid))) continue;
            boolean held = pickFaceOf(w.id, null, sku.skucode) != null;
            for (Stock st : seed.stock) held |= st.warehouseid.equals(w.id) && st.skucode.equals(sku.skucode);
            if (!held) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("skucode", sku.skucode);
            m.put("skuname", sku.skuname);
            list.add(m);
        }
        return list;
    }

    /**
     * {locationid, autoadjustment, zerostockstake, companyid, workshopcode, stocktakeid?}: ends the
     * location count and sets the location's stock to the counts. Stock of SKUs not counted is asked
     * about first (118180019); with zerostockstake 1 it is counted as 0.
     */
    private Object locationFinish(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Location loc = locationById(wh, call.required("locationid"));
        String company = call.required("companyid");
        boolean zero = "1".equals(call.str("zerostockstake"));
        Stocktake t = openLocationStocktake(wh, loc.code);
        List<Stock> uncounted = new ArrayList<>();
        for (Stock s : stockAt(wh, company, loc.code, null)) {
            if (s.qtyonhand.signum() == 0) continue;
            boolean counted = false;
            if (t != null) {
                for (Line l : t.lines) {
                    if (l.skucode.equals(s.skucode) && l.produceddate.equals(s.produceddate)) counted = true;
                }
            }
            if (!counted) uncounted.add(s);
        }
        if (t == null && uncounted.isEmpty()) throw new ApiError(REFUSED, "该库位没有盘点记录");
        if (!uncounted.isEmpty() && !zero) {
            throw new ApiError(CONFIRM_ZERO_STOCK, "库位" + loc.code + "还有" + uncounted.size() + "个批次未盘点");
        }
        if (t == null) {
            t = new Stocktake();
            t.id = nextId();
            t.kind = "location";
            t.businessno = "LS" + t.id;
            t.warehouseid = wh;
            t.companyid = company;
            t.locationcode = loc.code;
            t.createby = call.user().name;
            t.createtime = call.state.now();
            seed.stocktakes.add(t);
        }
        for (Stock s : uncounted) {
            Line l = newLine(t, loc.code, s.skucode, s.produceddate);
            l.qtyfirst = BigDecimal.ZERO;
            l.status = LINE_FIRST_DONE;
        }
        for (Line l : t.lines) {
            applyCount(t, l, l.qtyfirst);
            l.status = LINE_ADJUSTED;
        }
        t.closed = true;
        return null;
    }

    /** {locationid, stocktakeid?, companyid} -> [BatchBean]: what the location count has counted. */
    private Object locationDetails(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Location loc = locationById(wh, call.required("locationid"));
        Stocktake t = openLocationStocktake(wh, loc.code);
        List<Object> list = new ArrayList<>();
        if (t != null) {
            for (Line l : sorted(t.lines)) list.add(batchBean(sku(l.skucode), l.produceddate, l.qtyfirst));
        }
        return list;
    }

    // ---------------------------------------------------------------- carton QC

    /** {externno} -> QCTaskResponse: the carton with how many of its SKUs are checked and waiting. */
    private Object qcSurvey(Call call) throws ApiError {
        Carton c = carton(call.required("externno"));
        int done = 0;
        for (CartonContent cc : c.contents) if (cc.qcfinishqty != null) done++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cartonid", c.cartonid);
        m.put("counthadqc", done);
        m.put("countwaitqc", c.contents.size() - done);
        m.put("deliveryhubno", c.deliveryhubno);
        m.put("deliveryhubname", c.deliveryhubname);
        m.put("externno", c.externno);
        return m;
    }

    /** {pagesize, pageindex} -> QcPackageListResponse of the cartons with SKUs still to check. */
    private Object qcCartons(Call call) throws ApiError {
        List<Object> rows = new ArrayList<>();
        for (Carton c : seed.cartons) {
            boolean waiting = false;
            BigDecimal total = BigDecimal.ZERO;
            for (CartonContent cc : c.contents) {
                if (cc.qcfinishqty == null) waiting = true;
                total = total.add(cc.packingqty);
            }
            if (!waiting) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cartonno", c.externno);
            m.put("skuitemnum", c.contents.size());
            m.put("skutotalnum", total);
            m.put("deliveryhubno", c.deliveryhubno);
            m.put("vendorname", c.vendorname);
            m.put("sourcenos", c.sourcenos);
            rows.add(m);
        }
        int size = intParam(call, "pagesize", PAGE_SIZE);
        int index = intParam(call, "pageindex", 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageindex", index);
        m.put("pagesize", size);
        m.put("rows", page(rows, index, size));
        m.put("total", rows.size());
        m.put("totalpage", totalPages(rows.size(), size));
        return m;
    }

    /** {externno, skuorbarcode} -> QcProductModel of that SKU in the carton. */
    private Object qcSku(Call call) throws ApiError {
        Carton c = carton(call.required("externno"));
        CartonContent cc = content(c, skuOf(call.required("skuorbarcode")));
        Sku sku = sku(cc.skucode);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("barcode", sku.barcode);
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("packingqty", num(cc.packingqty));
        return m;
    }

    /** {externno, qcfinishqty, skuorbarcode} -> QcFinishModel: records the checked quantity. */
    private Object qcFinish(Call call) throws ApiError {
        Carton c = carton(call.required("externno"));
        CartonContent cc = content(c, skuOf(call.required("skuorbarcode")));
        BigDecimal qty = nonNegative(call, "qcfinishqty");
        if (cc.qcid == null) cc.qcid = nextId();
        cc.qcfinishqty = qty;
        Sku sku = sku(cc.skucode);
        boolean diff = qty.compareTo(cc.packingqty) != 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hasdiff", diff);
        m.put("successmessage", diff
                ? sku.skuname + "装箱" + num(cc.packingqty) + "，实际QC" + num(qty) + "，存在差异"
                : sku.skuname + "QC完成");
        return m;
    }

    /** {externno} -> {list: [QcDetectedProduct]} of the checked SKUs. */
    private Object qcChecked(Call call) throws ApiError {
        return qcList(carton(call.required("externno")), true);
    }

    /** {externno} -> {list: [QcDetectedProduct]} of the SKUs still to check. */
    private Object qcWaiting(Call call) throws ApiError {
        return qcList(carton(call.required("externno")), false);
    }

    /** {id, packingqty} -> {executeresult: 1}: corrects the checked quantity of a QC record. */
    private Object qcUpdate(Call call) throws ApiError {
        CartonContent cc = qcRecord(call.required("id"));
        cc.qcfinishqty = nonNegative(call, "packingqty");
        return map("executeresult", 1);
    }

    /** {id} -> {executeresult: 1}: deletes a QC record, so the SKU waits to be checked again. */
    private Object qcDelete(Call call) throws ApiError {
        CartonContent cc = qcRecord(call.required("id"));
        cc.qcfinishqty = null;
        cc.qcid = null;
        return map("executeresult", 1);
    }

    // ---------------------------------------------------------------- pick-face setting

    /**
     * {barcode, companyid, workshopcode} -> SkuModel: the SKU (by barcode or code) with its pick
     * face, the stock there and its replenishment settings.
     */
    private Object faceOfSku(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Sku sku = skuOf(call.required("barcode"));
        String company = call.required("companyid");
        if (sku.companyid != null && !company.equals(sku.companyid)) throw new ApiError(REFUSED, "商品不属于当前货主");
        PickFace f = pickFaceOf(wh, company, sku.skucode);
        return faceSkuBean(wh, sku, f);
    }

    /** {alloclocationcode, alloclocationid} -> SurfaceDetailModel: the SKUs bound to that face. */
    private Object faceDetail(Call call) throws ApiError {
        String wh = call.warehouse().id;
        return surfaceBean(wh, existingLocation(wh, call.required("alloclocationcode")));
    }

    /**
     * {alloclocationcode, skucode, companyid, workshopcode} -> SurfaceDetailModel of the target
     * face, when it is a pick location the SKU may be bound to.
     */
    private Object faceValidate(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Location l = existingLocation(wh, call.required("alloclocationcode"));
        if (l.locationtype != LOCATION_PICK) throw new ApiError(REFUSED, "库位" + l.code + "不是拣选位");
        String skucode = call.str("skucode");
        if (!isEmpty(skucode)) {
            PickFace f = pickFaceOf(wh, call.str("companyid"), skuOf(skucode).skucode);
            if (f != null && f.locationcode.equals(l.code)) throw new ApiError(REFUSED, "商品已绑定该拣选面");
        }
        return surfaceBean(wh, l);
    }

    /**
     * {companyid, fromlocationcode, fromlocationid, tolocationcode, tolocationid, skucode,
     * workshopcode, replenishpoint, replenishqty}: binds the SKU to the target face (moving it from
     * its old face) and sets its replenishment point and upper limit.
     */
    private Object faceMove(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String company = call.required("companyid");
        Sku sku = skuOf(call.required("skucode"));
        Location to = existingLocation(wh, call.required("tolocationcode"));
        if (to.locationtype != LOCATION_PICK) throw new ApiError(REFUSED, "库位" + to.code + "不是拣选位");
        BigDecimal point = optionalDecimal(call, "replenishpoint");
        BigDecimal limit = optionalDecimal(call, "replenishqty");
        if (point != null && limit != null && point.compareTo(limit) > 0) {
            throw new ApiError(REFUSED, "触发补货量不能大于补货上限量");
        }
        PickFace f = pickFaceOf(wh, company, sku.skucode);
        if (f == null) {
            f = new PickFace();
            f.id = nextId();
            f.warehouseid = wh;
            f.companyid = company;
            f.workshopcode = nz(call.str("workshopcode"));
            f.skucode = sku.skucode;
            seed.pickfaces.add(f);
        } else if (!f.locationcode.equals(to.code)) {
            for (Stock s : stockAt(wh, company, f.locationcode, sku.skucode)) {
                if (s.qtyallocated.signum() > 0) throw new ApiError(REFUSED, "原拣选面有已分配库存，不能修改拣选面");
            }
        }
        f.locationcode = to.code;
        if (point != null) f.replenishpoint = point;
        if (limit != null) f.replenishqty = limit;
        return null;
    }

    /** {warehouseskuid}: unbinds the SKU from its pick face, when the face holds none of it. */
    private Object faceUnbind(Call call) throws ApiError {
        String id = call.required("warehouseskuid");
        for (PickFace f : seed.pickfaces) {
            if (f.id.equals(id) && f.warehouseid.equals(call.warehouse().id)) {
                if (available(stockAt(f.warehouseid, f.companyid, f.locationcode, f.skucode)).signum() > 0
                        || onHand(stockAt(f.warehouseid, f.companyid, f.locationcode, f.skucode)).signum() > 0) {
                    throw new ApiError(REFUSED, "拣选面上还有该商品库存，不能解绑");
                }
                seed.pickfaces.remove(f);
                return null;
            }
        }
        throw new ApiError(REFUSED, "绑定关系不存在");
    }

    // ---------------------------------------------------------------- front stock query

    /**
     * {skucode, skuname, locationcode?, pageindex, companyid} -> QueryResultModel: the stock per
     * location and SKU of the owner matching the SKU code (or barcode), name part and location.
     */
    private Object frontSearch(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String company = call.str("companyid");
        String code = nz(call.str("skucode")).trim();
        String name = nz(call.str("skuname")).trim();
        String locationCode = nz(call.str("locationcode")).trim();
        if (code.isEmpty() && name.isEmpty() && locationCode.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMETER, "请输入查询条件");
        }
        Map<String, List<Stock>> groups = new LinkedHashMap<>();
        for (Stock s : seed.stock) {
            if (!s.warehouseid.equals(wh) || (!isEmpty(company) && !company.equals(s.companyid))) continue;
            if (s.qtyonhand.signum() == 0) continue;
            Sku sku = sku(s.skucode);
            if (!code.isEmpty() && !code.equals(sku.skucode) && !code.equals(sku.barcode)) continue;
            if (!name.isEmpty() && !sku.skuname.contains(name)) continue;
            if (!locationCode.isEmpty() && !locationCode.equalsIgnoreCase(s.locationcode)) continue;
            String key = s.companyid + "|" + s.workshopcode + "|" + s.locationcode + "|" + s.skucode;
            List<Stock> g = groups.get(key);
            if (g == null) groups.put(key, g = new ArrayList<>());
            g.add(s);
        }
        if (groups.isEmpty()) throw new ApiError(REFUSED, "没有查询到库存");
        List<Object> rows = new ArrayList<>();
        for (List<Stock> g : groups.values()) {
            Stock s = g.get(0);
            Sku sku = sku(s.skucode);
            Location l = location(wh, s.locationcode);
            PickFace f = pickFaceOf(wh, s.companyid, s.skucode);
            Location fl = f == null ? null : location(wh, f.locationcode);
            boolean pick = l != null && l.locationtype == LOCATION_PICK;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("alloclocationcode", f == null ? null : f.locationcode);
            m.put("alloclocationid", fl == null ? null : fl.id);
            m.put("alloclocationname", fl == null ? null : fl.name);
            m.put("barcode", sku.barcode);
            m.put("companyid", s.companyid);
            m.put("locationcode", s.locationcode);
            m.put("locationid", l == null ? null : l.id);
            m.put("locationname", l == null ? s.locationcode : l.name);
            m.put("qtyonhand", num(onHand(g)));
            m.put("qtyusable", num(available(g)));
            m.put("skucode", sku.skucode);
            m.put("skuname", sku.skuname);
            m.put("warehouseid", wh);
            m.put("shelflifemanagement", sku.isshelflifemanagement);
            m.put("adjustinventoryflag", true);
            m.put("skustatusname", "正常");
            m.put("skuunit", sku.unit);
            m.put("workshopcode", s.workshopcode);
            m.put("workshopname", s.workshopcode);
            m.put("clearanceflag", pick);
            m.put("moveinvinflag", pick && !isEmpty(s.workshopcode));
            m.put("moveinvoutflag", pick && !isEmpty(s.workshopcode));
            m.put("standard", sku.standard);
            m.put("reportinventoryflag", true);
            m.put("rtqty", num(onHand(g)));
            m.put("skushopstatusname", "正常");
            rows.add(m);
        }
        int index = intParam(call, "pageindex", 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageindex", index);
        m.put("pagesize", PAGE_SIZE);
        m.put("rows", page(rows, index, PAGE_SIZE));
        m.put("total", rows.size());
        m.put("totalpage", totalPages(rows.size(), PAGE_SIZE));
        return m;
    }

    /** {companyid, locationid, skucode, workshopcode} -> BatchDetailModel: the SKU's lots there. */
    private Object frontLots(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Location l = locationById(wh, call.required("locationid"));
        Sku sku = skuOf(call.required("skucode"));
        String company = call.required("companyid");
        List<Stock> rows = stockAt(wh, company, l.code, sku.skucode);
        rows.sort(Comparator.comparing((Stock s) -> s.produceddate));
        List<Object> list = new ArrayList<>();
        for (Stock s : rows) {
            if (s.qtyonhand.signum() == 0) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lotno", s.produceddate);
            m.put("produceddate", s.produceddate);
            m.put("qtyallocted", num(s.qtyallocated));
            m.put("qtyonhand", num(s.qtyonhand));
            m.put("qtyusable", num(s.qtyonhand.subtract(s.qtyallocated)));
            m.put("adjustinventoryflag", true);
            m.put("clearanceflag", l.locationtype == LOCATION_PICK);
            m.put("moveinvoutflag", l.locationtype == LOCATION_PICK && !isEmpty(s.workshopcode));
            m.put("reportinventoryflag", true);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("companyid", company);
        m.put("list", list);
        m.put("locationcode", l.code);
        m.put("locationid", l.id);
        m.put("locationname", l.name);
        m.put("qtyonhand", num(onHand(rows)));
        m.put("qtyusable", num(available(rows)));
        m.put("shelflife", String.valueOf(sku.shelflife));
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("warehouseid", wh);
        m.put("modifylotnoflag", sku.isshelflifemanagement);
        m.put("adjustinventoryflag", true);
        return m;
    }

    /**
     * {companyid, locationid, skucode, lotno, newproduceddate, workshopcode}: corrects the produced
     * date of a lot (merging it into a lot of that date when there is one).
     */
    private Object frontUpdateLot(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Location l = locationById(wh, call.required("locationid"));
        Sku sku = skuOf(call.required("skucode"));
        String company = call.required("companyid");
        String lot = nz(call.str("lotno"));
        String date = call.required("newproduceddate");
        if (!date.matches("\\d{8}")) throw new ApiError(ApiError.BAD_PARAMETER, "生产日期格式错误");
        Stock from = null, into = null;
        for (Stock s : stockAt(wh, company, l.code, sku.skucode)) {
            if (s.produceddate.equals(lot)) from = s;
            else if (s.produceddate.equals(date)) into = s;
        }
        if (from == null) throw new ApiError(REFUSED, "批次不存在");
        if (into == null) {
            from.produceddate = date;
        } else {
            into.qtyonhand = into.qtyonhand.add(from.qtyonhand);
            into.qtyallocated = into.qtyallocated.add(from.qtyallocated);
            into.qtyclearance = into.qtyclearance.add(from.qtyclearance);
            seed.stock.remove(from);
        }
        return null;
    }

    /** The adjustment screen's stock of a SKU at a location (AdjustmentModel). */
    private Object frontAdjustable(Call call) throws ApiError {
        return adjustmentBean(call);
    }

    /** As searchinventoryproduceddate; the clearance screen reads qtyclearusable. */
    private Object frontClearable(Call call) throws ApiError {
        return adjustmentBean(call);
    }

    private Object adjustReasons(Call call) {
        return map("list", seed.adjustReasons);
    }

    /**
     * {skucode, locationid, companyid, comments, adjustqty, adjustreason, lotnos, workshopcode,
     * reporttype?}: 1 stock correction (adds the signed difference), 3 loss report and 16 move out
     * (take the quantity, oldest lot first), 15 move-in replenishment (adds to the newest lot).
     */
    private Object frontAdjust(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Location l = locationById(wh, call.required("locationid"));
        Sku sku = skuOf(call.required("skucode"));
        String company = call.required("companyid");
        int reason = intValue(call, "adjustreason");
        BigDecimal qty = number(call, "adjustqty");
        List<Stock> rows = stockAt(wh, company, l.code, sku.skucode);
        Set<String> lots = lots(call.str("lotnos"));
        if (!lots.isEmpty()) {
            List<Stock> chosen = new ArrayList<>();
            for (Stock s : rows) if (lots.contains(s.produceddate)) chosen.add(s);
            if (!chosen.isEmpty()) rows = chosen;
        }
        Integer reportType = null;
        switch (reason) {
            case 1:
                if (qty.signum() == 0) throw new ApiError(REFUSED, "盘点数量与库存一致，无需调整");
                change(wh, company, nz(call.str("workshopcode")), l.code, sku.skucode, rows, qty);
                break;
            case 3:
                if (isEmpty(call.str("reporttype"))) throw new ApiError(ApiError.BAD_PARAMETER, "请选择报损类型");
                reportType = intValue(call, "reporttype");
                // fall through: a loss report takes the quantity like a move out
            case 16:
                if (qty.signum() <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "数量必须大于0");
                if (available(rows).compareTo(qty) < 0) throw new ApiError(REFUSED, "可用库存不足");
                change(wh, company, nz(call.str("workshopcode")), l.code, sku.skucode, rows, qty.negate());
                break;
            case 15:
                if (qty.signum() <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "数量必须大于0");
                change(wh, company, nz(call.str("workshopcode")), l.code, sku.skucode, rows, qty);
                break;
            default:
                throw new ApiError(ApiError.BAD_PARAMETER, "不支持的调整原因" + reason);
        }
        Adjustment a = new Adjustment();
        a.warehouseid = wh;
        a.locationcode = l.code;
        a.skucode = sku.skucode;
        a.adjustreason = reason;
        a.reporttype = reportType;
        a.qty = qty;
        a.comments = call.str("comments");
        a.createby = call.user().name;
        adjustments.add(a);
        return null;
    }

    /**
     * {skucode, locationid, companyid, comments, adjustqty, lotnos, discountendtime, discountrate,
     * workshopcode}: puts part of the stock at a pick location on clearance with a discount.
     */
    private Object frontClearance(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Location l = locationById(wh, call.required("locationid"));
        if (l.locationtype != LOCATION_PICK) throw new ApiError(REFUSED, "只有拣选位的库存可以清仓");
        Sku sku = skuOf(call.required("skucode"));
        String company = call.required("companyid");
        BigDecimal qty = number(call, "adjustqty");
        if (qty.signum() <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "数量必须大于0");
        String rate = call.required("discountrate");
        String end = call.required("discountendtime");
        List<Stock> rows = stockAt(wh, company, l.code, sku.skucode);
        if (clearable(rows).compareTo(qty) < 0) throw new ApiError(REFUSED, "可清仓库存不足");
        BigDecimal left = qty;
        rows.sort(Comparator.comparing((Stock s) -> s.produceddate));
        for (Stock s : rows) {
            BigDecimal free = s.qtyonhand.subtract(s.qtyallocated).subtract(s.qtyclearance);
            BigDecimal take = free.min(left);
            if (take.signum() <= 0) continue;
            s.qtyclearance = s.qtyclearance.add(take);
            left = left.subtract(take);
        }
        Clearance c = new Clearance();
        c.warehouseid = wh;
        c.locationcode = l.code;
        c.skucode = sku.skucode;
        c.qty = qty;
        c.discountrate = rate;
        c.discountendtime = end;
        c.comments = call.str("comments");
        c.createby = call.user().name;
        clearances.add(c);
        return null;
    }

    // ---------------------------------------------------------------- return re-shelving

    /** {externno, deliveryhubno} -> CartonBean of the returned carton with what is left in it. */
    private Object returnQuery(Call call) throws ApiError {
        String wh = call.warehouse().id;
        ReturnCarton c = returnCarton(wh, call.required("externno"));
        String hub = call.required("deliveryhubno");
        if (!hub.equalsIgnoreCase(c.deliveryhubno)) throw new ApiError(REFUSED, "包裹不属于分站" + hub);
        List<Object> details = new ArrayList<>();
        for (ReturnDetail d : c.details) {
            if (d.cartonqty.signum() == 0) continue;
            Sku sku = sku(d.skucode);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cartondetailid", d.cartondetailid);
            m.put("cartonqty", num(d.cartonqty));
            m.put("orderid", d.orderid);
            m.put("orderno", d.orderno);
            m.put("revershelfqty", "0");
            m.put("skucode", sku.skucode);
            m.put("skubarcode", sku.barcode);
            m.put("skuname", sku.skuname);
            m.put("sortingid", d.sortingid);
            m.put("isweighing", sku.isweighing);
            details.add(m);
        }
        if (details.isEmpty()) throw new ApiError(REFUSED, "该包裹已全部返架");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cartonid", c.cartonid);
        m.put("responsedetails", details);
        m.put("externno", c.externno);
        m.put("deliveryhubno", c.deliveryhubno);
        return m;
    }

    /**
     * {cartonid, locationcode, requestdetails: [{cartondetailid, orderid, orderno, sortingid,
     * revershelfqty, skucode}]}: puts the quantities back on the location's stock.
     */
    private Object returnShelve(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String id = call.required("cartonid");
        ReturnCarton c = null;
        for (ReturnCarton x : seed.returnCartons) {
            if (x.cartonid.equals(id) && x.warehouseid.equals(wh)) c = x;
        }
        if (c == null) throw new ApiError(REFUSED, "包裹不存在");
        Location l = existingLocation(wh, call.required("locationcode"));
        if (!countable(l) && l.locationtype != 8) throw new ApiError(REFUSED, "库位" + l.code + "不能返架");
        JsonElement details = call.bodyObject().get("requestdetails");
        if (details == null || !details.isJsonArray()) throw new ApiError(ApiError.BAD_PARAMETER, "参数requestdetails不能为空");
        Map<ReturnDetail, BigDecimal> put = new LinkedHashMap<>();
        for (JsonElement e : details.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String detailId = o.has("cartondetailid") ? o.get("cartondetailid").getAsString() : "";
            String q = o.has("revershelfqty") && !o.get("revershelfqty").isJsonNull() ? o.get("revershelfqty").getAsString() : "0";
            BigDecimal qty = number(isEmpty(q) ? "0" : q, "revershelfqty");
            if (qty.signum() == 0) continue;
            ReturnDetail d = null;
            for (ReturnDetail x : c.details) if (x.cartondetailid.equals(detailId)) d = x;
            if (d == null) throw new ApiError(REFUSED, "包裹明细不存在");
            if (qty.signum() < 0 || qty.compareTo(d.cartonqty) > 0) throw new ApiError(REFUSED, "返架数量不能超过装箱数量");
            put.put(d, qty);
        }
        if (put.isEmpty()) throw new ApiError(REFUSED, "请输入返架数量");
        for (Map.Entry<ReturnDetail, BigDecimal> e : put.entrySet()) {
            ReturnDetail d = e.getKey();
            Sku sku = sku(d.skucode);
            d.cartonqty = d.cartonqty.subtract(e.getValue());
            d.shelvedqty = d.shelvedqty.add(e.getValue());
            Stock s = stockRow(wh, sku.companyid, "", l.code, sku.skucode, "");
            s.qtyonhand = s.qtyonhand.add(e.getValue());
        }
        return null;
    }

    // ---------------------------------------------------------------- state read by tests

    /** Quantity on hand of the SKU on the location (all lots) in the warehouse. */
    public String qtyOnHand(String warehouseId, String location, String skucode) {
        return num(book(warehouseId, null, location, skucode, null));
    }

    /** The QC-checked quantity of the SKU in the carton (by its outer number); null until checked. */
    public String qcQty(String externno, String skucode) throws ApiError {
        for (CartonContent cc : carton(externno).contents) {
            if (cc.skucode.equals(skucode)) return cc.qcfinishqty == null ? null : num(cc.qcfinishqty);
        }
        throw new IllegalArgumentException(skucode);
    }

    /** The pick face (location code) the SKU is bound to in the warehouse; null when unbound. */
    public String pickFace(String warehouseId, String skucode) {
        return pickFace(warehouseId, null, skucode);
    }

    /** The same for the SKU of the company (any company when empty); InboundRoutes reads it too. */
    String pickFace(String warehouseId, String company, String skucode) {
        PickFace f = pickFaceOf(warehouseId, company, skucode);
        return f == null ? null : f.locationcode;
    }

    // ---------------------------------------------------------------- stocktake helpers

    private Stocktake heldDynamic(Call call, String id) throws ApiError {
        Stocktake t = stocktake(call.warehouse().id, id);
        if (!"dynamic".equals(t.kind)) throw new ApiError(REFUSED, "任务组不存在");
        if (!call.user().id.equals(t.receivedby)) throw new ApiError(REFUSED, "请先领取该盘点任务");
        return t;
    }

    private Stocktake roll(Call call, String id) throws ApiError {
        Stocktake t = stocktake(call.warehouse().id, id);
        if (!"roll".equals(t.kind)) throw new ApiError(REFUSED, "盘点单不存在");
        if (t.closed) throw new ApiError(REFUSED, "盘点单" + t.businessno + "已结束");
        return t;
    }

    private Stocktake stocktake(String wh, String id) throws ApiError {
        for (Stocktake t : seed.stocktakes) {
            if (t.id.equals(id) && t.warehouseid.equals(wh)) return t;
        }
        throw new ApiError(REFUSED, "盘点单不存在");
    }

    private Stocktake stocktakeOfLine(String lineId) {
        for (Stocktake t : seed.stocktakes) {
            for (Line l : t.lines) if (l.id.equals(lineId)) return t;
        }
        return null;
    }

    private Stocktake openLocationStocktake(String wh, String locationCode) {
        for (Stocktake t : seed.stocktakes) {
            if ("location".equals(t.kind) && !t.closed && t.warehouseid.equals(wh) && t.locationcode.equals(locationCode)) return t;
        }
        return null;
    }

    private static Line line(Stocktake t, String id) throws ApiError {
        for (Line l : t.lines) if (l.id.equals(id)) return l;
        throw new ApiError(REFUSED, "盘点明细不存在");
    }

    private Line newLine(Stocktake t, String locationCode, String skucode, String date) {
        Line l = new Line();
        l.id = nextId();
        l.locationcode = locationCode;
        l.skucode = skucode;
        l.produceddate = date;
        l.qtyexpect = book(t.warehouseid, t.companyid, locationCode, skucode, date);
        t.lines.add(l);
        return l;
    }

    /** A first count added to the line of that location, SKU and lot. */
    private void countFirst(Stocktake t, Location loc, Sku sku, String date, BigDecimal qty, String area) {
        Line l = null;
        for (Line x : t.lines) {
            if (x.locationcode.equals(loc.code) && x.skucode.equals(sku.skucode)
                    && (x.produceddate.equals(date) || (isEmpty(date) && x.status == LINE_FIRST_TODO))) {
                l = x;
                break;
            }
        }
        if (l == null) l = newLine(t, loc.code, sku.skucode, date);
        if (l.status == LINE_FIRST_TODO) {
            l.qtyexpect = book(t.warehouseid, t.companyid, loc.code, sku.skucode, l.produceddate);
            l.qtyfirst = qty;
            l.status = LINE_FIRST_DONE;
        } else if (l.status == LINE_FIRST_DONE) {
            l.qtyfirst = l.qtyfirst.add(qty);
        } else {
            // counted again after it was released or adjusted: a new first count of that lot
            l = newLine(t, loc.code, sku.skucode, date);
            l.qtyfirst = qty;
            l.status = LINE_FIRST_DONE;
        }
        if (!isEmpty(area)) l.areamessage = area;
    }

    private static boolean released(Line l) {
        return l.status == LINE_SECOND_TODO || l.status == LINE_SECOND_DONE
                || (l.status == LINE_ADJUSTED && l.qtysecond != null);
    }

    /** The status the detail list filters on: first-count lists know only to-do and counted. */
    private static int detailStatus(Line l, boolean first) {
        if (first) return l.qtyfirst == null ? LINE_FIRST_TODO : LINE_FIRST_DONE;
        return l.status == LINE_SECOND_TODO ? LINE_SECOND_TODO : LINE_SECOND_DONE;
    }

    private List<Line> releasable(Stocktake t) {
        List<Line> rows = new ArrayList<>();
        for (Line l : sorted(t.lines)) {
            if (l.status == LINE_FIRST_DONE && l.qtyfirst.compareTo(l.qtyexpect) != 0) rows.add(l);
        }
        return rows;
    }

    private static int pending(Stocktake t) {
        int n = 0;
        for (Line l : t.lines) if (l.status == LINE_FIRST_TODO || l.status == LINE_SECOND_TODO) n++;
        return n;
    }

    private static boolean inPlan(Stocktake t, String locationCode, String skucode) {
        for (Line l : t.lines) if (l.locationcode.equals(locationCode) && l.skucode.equals(skucode)) return true;
        return false;
    }

    private static BigDecimal counted(Stocktake t, String locationCode, String skucode) {
        BigDecimal q = BigDecimal.ZERO;
        for (Line l : t.lines) {
            if (l.locationcode.equals(locationCode) && l.skucode.equals(skucode) && l.qtyfirst != null
                    && l.status != LINE_ADJUSTED) {
                q = q.add(l.qtyfirst);
            }
        }
        return q;
    }

    /** Sets the book stock of the line's location, SKU and lot to the counted quantity. */
    private void applyCount(Stocktake t, Line l, BigDecimal qty) {
        if (qty == null) return;
        List<Stock> rows = new ArrayList<>();
        for (Stock s : stockAt(t.warehouseid, t.companyid, l.locationcode, l.skucode)) {
            if (isEmpty(l.produceddate) || s.produceddate.equals(l.produceddate)) rows.add(s);
        }
        BigDecimal diff = qty.subtract(onHand(rows));
        change(t.warehouseid, t.companyid, t.workshopcode, l.locationcode, l.skucode, rows,
                diff, l.produceddate);
    }

    private void checkSpec(Call call, String skucode, BigDecimal qty) throws ApiError {
        if (!"true".equals(call.str("isverifyspec"))) return;
        Sku sku = sku(skucode);
        if (!sku.standard || sku.numberperpiece.compareTo(BigDecimal.ONE) <= 0) return;
        if (qty.remainder(sku.numberperpiece).signum() != 0) {
            throw new ApiError(CONFIRM_SPEC, sku.skuname + "数量" + num(qty) + "不是箱规" + num(sku.numberperpiece)
                    + "的整数倍，确认提交吗？");
        }
    }

    // ---------------------------------------------------------------- beans

    private Map<String, Object> taskGroup(Stocktake t, List<Line> tasks, int totalPage) {
        int finished = 0;
        for (Line l : t.lines) if (l.status != LINE_FIRST_TODO) finished++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("finishedcount", finished);
        m.put("stocktakeno", t.businessno);
        m.put("stocktakeplandsc", t.plandsc);
        m.put("taskgroupid", t.id);
        m.put("taskgroupno", t.taskgroupno);
        List<Object> list = new ArrayList<>();
        for (Line l : tasks) list.add(taskBean(t, l));
        m.put("tasks", list);
        m.put("total", t.lines.size());
        m.put("totalpage", totalPage);
        m.put("zonecodes", t.zonecodes);
        m.put("warehousetype", warehouseType(t.warehouseid));
        m.put("taskcount", t.lines.size());
        m.put("companyid", t.companyid);
        m.put("workshopcode", t.workshopcode);
        return m;
    }

    private Map<String, Object> taskBean(Stocktake t, Line l) {
        Sku sku = sku(l.skucode);
        Location loc = location(t.warehouseid, l.locationcode);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("blindflag", t.blindflag);
        m.put("fromlocationcode", l.locationcode);
        m.put("fromlocationid", loc == null ? null : loc.id);
        m.put("fromlotno", l.produceddate);
        m.put("qty", t.blindflag == 1 ? null : num(l.qtyexpect));
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("status", l.status == LINE_FIRST_TODO ? TASK_TODO : TASK_FINISHED);
        m.put("taskd", l.id);
        m.put("unit", sku.unit);
        m.put("warehousetype", warehouseType(t.warehouseid));
        m.put("standard", sku.standard);
        m.put("secondnode", 1);
        m.put("numberperpiece", num(sku.numberperpiece));
        m.put("barcode", sku.barcode);
        m.put("fromlocationname", loc == null ? l.locationcode : loc.name);
        m.put("qtyactual", l.qtyfirst == null ? null : num(l.qtyfirst));
        m.put("sourcedetailid", l.id);
        m.put("sourcedetailstatus", t.closed ? LINE_ADJUSTED : l.status);
        m.put("allocatedqty", String.valueOf(pending(t)));
        m.put("spec", sku.spec);
        return m;
    }

    private Map<String, Object> orderBean(Stocktake t) {
        boolean anyReleased = false;
        for (Line l : t.lines) if (released(l)) anyReleased = true;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("businessno", t.businessno);
        m.put("createby", t.createby);
        m.put("createtime", String.valueOf(t.createtime));
        m.put("detailprogress", anyReleased ? 3 : 1);
        m.put("hasplan", t.hasplan);
        m.put("id", t.id);
        m.put("diffsecondstock", t.diffsecondstock);
        m.put("companyid", t.companyid);
        m.put("stocktakeplandescription", t.plandsc);
        m.put("workshopcode", t.workshopcode);
        m.put("workshopname", t.workshopcode);
        m.put("showtype", t.showtype);
        m.put("operationtype", t.operationtype);
        return m;
    }

    /** RollStockTaskModel of the stocktake; for the second count with its next line to count. */
    private Map<String, Object> taskModel(Stocktake t, boolean second) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("businessno", t.businessno);
        int finished = 0, total = 0;
        Line next = null;
        boolean anyReleased = false, anyReleasable = false;
        for (Line l : sorted(t.lines)) {
            if (released(l)) anyReleased = true;
            if (l.status == LINE_FIRST_DONE && l.qtyfirst.compareTo(l.qtyexpect) != 0) anyReleasable = true;
            if (second) {
                if (!released(l)) continue;
                total++;
                if (l.status == LINE_SECOND_TODO) {
                    if (next == null) next = l;
                } else {
                    finished++;
                }
            } else {
                total++;
                if (l.qtyfirst != null) finished++;
            }
        }
        m.put("countfinished", String.valueOf(finished));
        m.put("detail", next == null ? null : detailBean(t, next, false));
        m.put("stocktakeplandsc", t.plandsc);
        m.put("taskgroupid", t.id);
        m.put("taskgroupno", t.taskgroupno);
        m.put("total", String.valueOf(total));
        m.put("totalpage", 0);
        m.put("zonecodes", t.zonecodes);
        m.put("blindflag", t.blindflag);
        m.put("hasplan", t.hasplan);
        m.put("isstocktakeloc", !t.hasplan);
        m.put("countskukind", 0);
        m.put("diffsecondstock", t.diffsecondstock);
        m.put("permitpdaadjust", t.permitpdaadjust);
        m.put("showtosecondstock", anyReleasable || anyReleased);
        m.put("hasreleasefirststock", anyReleased);
        m.put("workshopcode", t.workshopcode);
        m.put("showtype", t.showtype);
        m.put("operationtype", t.operationtype);
        return m;
    }

    /** RollStockDetailModel: the real quantity is the first count, or the second for second lists. */
    private Map<String, Object> detailBean(Stocktake t, Line l, boolean first) {
        Sku sku = sku(l.skucode);
        Location loc = location(t.warehouseid, l.locationcode);
        BigDecimal real = first ? l.qtyfirst : l.qtysecond;
        boolean blind = t.blindflag == 1;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("standard", sku.standard);
        m.put("spec", sku.spec);
        m.put("lotno", l.produceddate);
        m.put("barcode", sku.barcode);
        m.put("blindflag", t.blindflag);
        m.put("id", l.id);
        m.put("locationcode", l.locationcode);
        m.put("locationname", loc == null ? l.locationcode : loc.name);
        m.put("locationid", loc == null ? null : loc.id);
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("status", first ? detailStatus(l, true) : detailStatus(l, false));
        m.put("stocktakeid", t.id);
        m.put("unit", sku.unit);
        m.put("qtyexpect", blind ? null : num(l.qtyexpect));
        m.put("qtyreal", real == null ? null : num(real));
        BigDecimal diff = real == null ? null : real.subtract(l.qtyexpect);
        m.put("qtydiff", diff == null ? null : num(diff));
        m.put("qtyprice", diff == null ? null : num(diff.multiply(sku.price).setScale(2, RoundingMode.HALF_UP)));
        m.put("allocatedqty", null);
        if (l.status == LINE_ADJUSTED) m.put("status", LINE_ADJUSTED);
        return m;
    }

    private Map<String, Object> skuBean(Sku sku) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("barcode", sku.barcode);
        m.put("brandcode", sku.brandcode);
        m.put("isshelflifemanagement", sku.isshelflifemanagement);
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("unit", sku.unit);
        m.put("spec", sku.spec);
        return m;
    }

    private static Map<String, Object> batchBean(Sku sku, String date, BigDecimal counted) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("firstqtyactual", counted == null ? null : num(counted));
        m.put("produceddate", date);
        m.put("skubarcode", sku.barcode);
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("skuunit", sku.unit);
        return m;
    }

    private static Map<String, Object> locationBean(Location l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("locationcode", l.code);
        m.put("locationid", Long.parseLong(l.id));
        m.put("locationname", l.name);
        return m;
    }

    private Object qcList(Carton c, boolean checked) {
        List<Object> list = new ArrayList<>();
        for (CartonContent cc : c.contents) {
            if ((cc.qcfinishqty != null) != checked) continue;
            Sku sku = sku(cc.skucode);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("barcode", sku.barcode);
            m.put("qcfinishqty", cc.qcfinishqty == null ? null : num(cc.qcfinishqty));
            m.put("packingqty", num(cc.packingqty));
            m.put("qcqty", num(cc.packingqty));
            m.put("skucode", sku.skucode);
            m.put("skuname", sku.skuname);
            m.put("id", cc.qcid);
            list.add(m);
        }
        return map("list", list);
    }

    private Map<String, Object> faceSkuBean(String wh, Sku sku, PickFace f) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("barcode", sku.barcode);
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("warehouseskuid", f == null ? null : f.id);
        m.put("prealloclocationcode", f == null ? null : f.locationcode);
        m.put("replenishpoint", f == null ? null : num(f.replenishpoint));
        m.put("replenishqty", f == null ? null : num(f.replenishqty));
        if (f != null) {
            Location l = location(wh, f.locationcode);
            List<Stock> rows = stockAt(wh, f.companyid, f.locationcode, sku.skucode);
            Map<String, Object> inv = new LinkedHashMap<>();
            inv.put("alloclocationcode", f.locationcode);
            inv.put("alloclocationid", l == null ? null : l.id);
            BigDecimal allocated = BigDecimal.ZERO;
            for (Stock s : rows) allocated = allocated.add(s.qtyallocated);
            inv.put("qtyallocated", num(allocated));
            inv.put("qtyonhand", num(onHand(rows)));
            m.put("locationinventory", inv);
            m.put("inventoryqty", onHand(rows).signum() > 0);
        } else {
            m.put("locationinventory", null);
            m.put("inventoryqty", false);
        }
        return m;
    }

    private Map<String, Object> surfaceBean(String wh, Location l) {
        List<Object> skus = new ArrayList<>();
        for (PickFace f : seed.pickfaces) {
            if (f.warehouseid.equals(wh) && f.locationcode.equals(l.code)) skus.add(faceSkuBean(wh, sku(f.skucode), f));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("alloclocationcode", l.code);
        m.put("alloclocationid", l.id);
        m.put("bindallocskulist", skus);
        m.put("bindallocskucount", skus.size());
        return m;
    }

    /** {skucode, locationid, companyid, workshopcode?} -> AdjustmentModel of that stock. */
    private Object adjustmentBean(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Location l = locationById(wh, call.required("locationid"));
        Sku sku = skuOf(call.required("skucode"));
        String company = call.required("companyid");
        List<Stock> rows = stockAt(wh, company, l.code, sku.skucode);
        rows.sort(Comparator.comparing((Stock s) -> s.produceddate));
        StringBuilder lots = new StringBuilder();
        BigDecimal allocated = BigDecimal.ZERO;
        String workshop = nz(call.str("workshopcode"));
        for (Stock s : rows) {
            if (s.qtyonhand.signum() == 0) continue;
            if (lots.length() > 0) lots.append(',');
            lots.append(s.produceddate);
            allocated = allocated.add(s.qtyallocated);
            if (workshop.isEmpty()) workshop = s.workshopcode;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("companyid", company);
        m.put("locationcode", l.code);
        m.put("locationid", l.id);
        m.put("locationname", l.name);
        m.put("lotnos", lots.toString());
        m.put("produceddates", lots.toString());
        m.put("qtyonhand", num(onHand(rows)));
        m.put("qtyusable", num(available(rows)));
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("warehouseid", wh);
        m.put("lotQty", num(onHand(rows)));
        m.put("allocatedqty", num(allocated));
        m.put("workshopcode", workshop);
        m.put("skuunit", sku.unit);
        m.put("rtqty", num(onHand(rows)));
        m.put("qtyallocated", num(allocated));
        m.put("qtyclearusable", num(clearable(rows)));
        m.put("qtyobdalloc", "0");
        m.put("combineskuunit", sku.unit);
        m.put("combineskubasicqty", num(onHand(rows)));
        m.put("standard", sku.standard);
        return m;
    }

    // ---------------------------------------------------------------- stock helpers

    private List<Stock> stockAt(String wh, String company, String locationCode, String skucode) {
        List<Stock> rows = new ArrayList<>();
        for (Stock s : seed.stock) {
            if (s.warehouseid.equals(wh) && (isEmpty(company) || company.equals(s.companyid))
                    && s.locationcode.equals(locationCode) && (skucode == null || s.skucode.equals(skucode))) {
                rows.add(s);
            }
        }
        return rows;
    }

    /** Book quantity of a SKU at a location (of one lot when a date is given, as applyCount sets it). */
    private BigDecimal book(String wh, String company, String locationCode, String skucode, String date) {
        BigDecimal q = BigDecimal.ZERO;
        for (Stock s : stockAt(wh, company, locationCode, skucode)) {
            if (isEmpty(date) || s.produceddate.equals(date)) q = q.add(s.qtyonhand);
        }
        return q;
    }

    private Stock stockRow(String wh, String company, String workshop, String locationCode, String skucode, String date) {
        for (Stock s : stockAt(wh, company, locationCode, skucode)) {
            if (s.produceddate.equals(date)) return s;
        }
        Stock s = new Stock();
        s.warehouseid = wh;
        s.companyid = company;
        s.workshopcode = nz(workshop);
        s.locationcode = locationCode;
        s.skucode = skucode;
        s.produceddate = nz(date);
        seed.stock.add(s);
        return s;
    }

    private void change(String wh, String company, String workshop, String locationCode, String skucode,
                        List<Stock> rows, BigDecimal diff) {
        change(wh, company, workshop, locationCode, skucode, rows, diff, null);
    }

    /** Adds a signed difference: an increase to the newest lot, a decrease from the oldest first. */
    private void change(String wh, String company, String workshop, String locationCode, String skucode,
                        List<Stock> rows, BigDecimal diff, String date) {
        if (diff.signum() == 0) return;
        List<Stock> lots = new ArrayList<>(rows);
        lots.sort(Comparator.comparing((Stock s) -> s.produceddate));
        if (diff.signum() > 0) {
            Stock s = lots.isEmpty() ? stockRow(wh, company, workshop, locationCode, skucode, nz(date)) : lots.get(lots.size() - 1);
            s.qtyonhand = s.qtyonhand.add(diff);
            return;
        }
        BigDecimal left = diff.negate();
        for (Stock s : lots) {
            BigDecimal take = s.qtyonhand.min(left);
            if (take.signum() <= 0) continue;
            s.qtyonhand = s.qtyonhand.subtract(take);
            if (s.qtyallocated.compareTo(s.qtyonhand) > 0) s.qtyallocated = s.qtyonhand;
            if (s.qtyclearance.compareTo(s.qtyonhand) > 0) s.qtyclearance = s.qtyonhand;
            left = left.subtract(take);
        }
    }

    private static BigDecimal onHand(List<Stock> rows) {
        BigDecimal q = BigDecimal.ZERO;
        for (Stock s : rows) q = q.add(s.qtyonhand);
        return q;
    }

    private static BigDecimal available(List<Stock> rows) {
        BigDecimal q = BigDecimal.ZERO;
        for (Stock s : rows) q = q.add(s.qtyonhand.subtract(s.qtyallocated));
        return q;
    }

    private static BigDecimal clearable(List<Stock> rows) {
        BigDecimal q = BigDecimal.ZERO;
        for (Stock s : rows) q = q.add(s.qtyonhand.subtract(s.qtyallocated).subtract(s.qtyclearance));
        return q.max(BigDecimal.ZERO);
    }

    // ---------------------------------------------------------------- lookups

    private Sku sku(String code) {
        for (Sku s : seed.skus) if (s.skucode.equals(code)) return s;
        Sku unknown = new Sku();
        unknown.skucode = code;
        unknown.skuname = code;
        return unknown;
    }

    /** The SKU of a scanned code: SKU code or barcode, without a "#yyyyMMdd" date suffix. */
    private Sku skuOf(String scanned) throws ApiError {
        String code = scanned.trim();
        int hash = code.indexOf('#');
        if (hash >= 0) code = code.substring(0, hash);
        for (Sku s : seed.skus) {
            if (s.skucode.equalsIgnoreCase(code) || code.equals(s.barcode)) return s;
        }
        throw new ApiError(REFUSED, "商品" + code + "不存在");
    }

    private Location location(String wh, String code) {
        for (Location l : seed.locations) {
            if (l.warehouseid.equals(wh) && l.code.equalsIgnoreCase(code)) return l;
        }
        return null;
    }

    private Location existingLocation(String wh, String code) throws ApiError {
        Location l = location(wh, code.trim());
        if (l == null) throw new ApiError(REFUSED, "库位" + code + "不存在");
        return l;
    }

    private Location locationById(String wh, String id) throws ApiError {
        for (Location l : seed.locations) {
            if (l.warehouseid.equals(wh) && l.id.equals(id)) return l;
        }
        throw new ApiError(REFUSED, "库位不存在");
    }

    /** The warehouse's type (1 warehouse, 2 store), which the dynamic count screens read. */
    private Integer warehouseType(String wh) {
        WmsState.Warehouse w = state.warehouse(wh);
        return w == null ? null : w.warehousetype;
    }

    /** Storage (2) and pick (3) locations are counted; docks, returns and the like are not. */
    private static boolean countable(Location l) {
        return l.locationtype == 2 || l.locationtype == LOCATION_PICK;
    }

    private PickFace pickFaceOf(String wh, String company, String skucode) {
        for (PickFace f : seed.pickfaces) {
            if (f.warehouseid.equals(wh) && f.skucode.equals(skucode) && (isEmpty(company) || company.equals(f.companyid))) return f;
        }
        return null;
    }

    private Carton carton(String externno) throws ApiError {
        for (Carton c : seed.cartons) if (c.externno.equalsIgnoreCase(externno.trim())) return c;
        throw new ApiError(REFUSED, "箱号" + externno + "不存在");
    }

    private static CartonContent content(Carton c, Sku sku) throws ApiError {
        for (CartonContent cc : c.contents) if (cc.skucode.equals(sku.skucode)) return cc;
        throw new ApiError(REFUSED, "商品" + sku.skuname + "不在箱" + c.externno + "中");
    }

    private CartonContent qcRecord(String id) throws ApiError {
        for (Carton c : seed.cartons) {
            for (CartonContent cc : c.contents) if (id.equals(cc.qcid)) return cc;
        }
        throw new ApiError(REFUSED, "QC记录不存在");
    }

    private ReturnCarton returnCarton(String wh, String externno) throws ApiError {
        for (ReturnCarton c : seed.returnCartons) {
            if (c.warehouseid.equals(wh) && c.externno.equalsIgnoreCase(externno.trim())) return c;
        }
        throw new ApiError(REFUSED, "包裹" + externno + "不存在");
    }

    private List<Line> sorted(List<Line> lines) {
        List<Line> rows = new ArrayList<>(lines);
        rows.sort(Comparator.comparing((Line l) -> l.locationcode).thenComparing(l -> l.skucode).thenComparing(l -> l.produceddate));
        return rows;
    }

    // ---------------------------------------------------------------- helpers

    private String nextId() {
        return String.valueOf(++seq);
    }

    private static BigDecimal nonNegative(Call call, String key) throws ApiError {
        BigDecimal d = number(call, key);
        if (d.signum() < 0) throw new ApiError(ApiError.BAD_PARAMETER, "数量不能小于0");
        return d;
    }

    private static BigDecimal optionalDecimal(Call call, String key) throws ApiError {
        String v = call.str(key);
        if (isEmpty(v)) return null;
        BigDecimal d = number(v, key);
        if (d.signum() < 0) throw new ApiError(ApiError.BAD_PARAMETER, "数量不能小于0");
        return d;
    }

    private static int intValue(Call call, String key) throws ApiError {
        return number(call, key).intValue();
    }

    /** Not Values.intParam: the text is trimmed first. */
    private static int intParam(Call call, String key, int def) throws ApiError {
        String v = call.str(key);
        if (isEmpty(v)) return def;
        int i = number(v, key).intValue();
        return i > 0 ? i : def;
    }

    private static Set<String> lots(String lots) {
        Set<String> set = new LinkedHashSet<>();
        if (lots == null) return set;
        for (String s : lots.split(",")) if (!s.trim().isEmpty()) set.add(s.trim());
        return set;
    }

    /** Not Values.num: a null quantity is an error here (an answer 500), not null. */
    private static String num(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
