// Stand-in for the WMS back end: the store paths (store pick-up picking, requisition orders, loss
// reports, store move, price tags, shop goods attribute transfer) with their state: companies, shops,
// store locations, SKUs, store stock and the orders made on them. Seed: stubs/data/seed-store.json.
package standin.wms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.wms.Values.decimal;
import static standin.wms.Values.intOf;
import static standin.wms.Values.isEmpty;
import static standin.wms.Values.map;
import static standin.wms.Values.num;
import static standin.wms.Values.orZero;
import static standin.wms.Values.page;
import static standin.wms.Values.parse;
import static standin.wms.Values.result;

public class StoreRoutes implements Routes {

    // ---------------------------------------------------------------- seed / state

    static class Seed {
        List<Company> companies = new ArrayList<>();
        List<Workshop> workshops = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
        List<Sku> skus = new ArrayList<>();
        List<Stock> stock = new ArrayList<>();
        List<PickGroup> pickGroups = new ArrayList<>();
        List<ReportType> reportTypes = new ArrayList<>();
        List<ReceiveType> receiveTypes = new ArrayList<>();
        List<ActivityType> activityTypes = new ArrayList<>();
        List<Department> departments = new ArrayList<>();
        String overdueAutoCancellation;
    }

    /** Field names as CompanyModel / CompanyBean read them. */
    static class Company {
        String id;
        String name;
        String description;
        List<String> warehouses;
    }

    /** Field names as WorkShopBean reads them. */
    static class Workshop {
        String id;
        String userid;
        String workshopcode;
        String workshopname;
        String warehouseid;
        String companyid;
    }

    /** Field names as StoreFastMoveLocation reads them. */
    static class Location {
        String code;
        String id;
        String name;
        int locationtype;
        String warehouseid;
    }

    static class Sku {
        String skucode;
        String barcode;
        String skuname;
        String unit;
        String specprop;
        String companyid;
        /** Price on the shelf tag. */
        BigDecimal price;
        /** Price set for the next tag change; closing a price tag order makes it the tag price. */
        BigDecimal newprice;
        BigDecimal promotionprice;
        BigDecimal memberprice;
        boolean standard;
        boolean isweighing;
        boolean isshelflifemanagement;
        int shelflife;
        BigDecimal volume;
        BigDecimal weight;
        String numberperpiece;
        /** Barcode of the marked-down (discount) item of this SKU, with its fixed quantity. */
        String discountskucode;
        BigDecimal qtydiscount;
        boolean discounteditable;
    }

    static class Stock {
        String id;
        String warehouseid;
        String locationid;
        String skucode;
        String workshopcode;
        String lotno;
        String lotspec;
        String productdate;
        BigDecimal qty;
        BigDecimal qtyallocated;

        BigDecimal usable() {
            return qty.subtract(qtyallocated == null ? BigDecimal.ZERO : qtyallocated);
        }
    }

    static class PickGroup {
        String taskgroupid;
        String orderno;
        String warehouseid;
        int sourcetype;
        String sourcetypename;
        String towarehousename;
        long createtime;
        List<PickTask> tasks = new ArrayList<>();
        /** User who received the group; null while nobody has. */
        String receivedby;
    }

    static class PickTask {
        String taskid;
        String taskno;
        String skucode;
        String locationid;
        BigDecimal qty;
        BigDecimal qtycompleted;
        BigDecimal lowratecomplete;
        BigDecimal highratecomplete;
        /** 1 waiting, 2 picked, 3 picked with a difference (StorePickDetailsAdapter). */
        int pickstatus = PICK_WAITING;
    }

    static class ReportType {
        int reporttype;
        String reporttypename;
    }

    static class ReceiveType {
        int receivetype;
        String receivetypename;
        long id;
        int isleaf;
    }

    static class ActivityType {
        long parentid;
        int activitytype;
        String activitytypename;
    }

    static class Department {
        String departmentcode;
        String departmentname;
    }

    /** A requisition (receive) or loss report order: an adjustment of store stock. */
    static class Adjustment {
        String id;
        String businessno;
        String warehouseid;
        String companyid;
        String workshopcode;
        String createby;
        long createtime;
        int status = ORDER_NEW;
        // loss report
        Integer reporttype;
        // requisition
        String departmentcode;
        Integer receivetype;
        Integer activitytype;
        List<AdjustmentLine> details = new ArrayList<>();
    }

    static class AdjustmentLine {
        String id;
        String locationid;
        String skucode;
        String lotno;
        String lotspec;
        BigDecimal qty;
        boolean discount;
        Integer receivetype;
        Integer activitytype;
    }

    static class PriceTagOrder {
        String id;
        String pricetagno;
        String warehouseid;
        String companyid;
        String comments;
        String createdby;
        long createdat;
        boolean closed;
        List<PriceTagLine> details = new ArrayList<>();
    }

    static class PriceTagLine {
        String id;
        String skucode;
        BigDecimal price;
    }

    static class AttributeTrans {
        String id;
        String attributetransno;
        String warehouseid;
        String companyid;
        String fromworkshopcode;
        String toworkshopcode;
        String createdby;
        String createdbyname;
        long createdat;
        int status = TRANS_NEW;
        List<AttributeTransLine> details = new ArrayList<>();
    }

    static class AttributeTransLine {
        String id;
        String skucode;
        String locationid;
        /** The stock rows the quantity is taken from (one, or several combined). */
        List<String> inventoryids = new ArrayList<>();
        BigDecimal qty;
    }

    static final int PICK_WAITING = 1;
    static final int PICK_DONE = 2;
    static final int PICK_DIFFERENCE = 3;
    static final int ORDER_NEW = 0;
    static final int ORDER_EXECUTED = 1;
    static final int ORDER_SUBMITTED = 2;
    static final int TRANS_NEW = 1;
    static final int TRANS_EXECUTED = 2;
    /** PriceTagAddPresenter: the SKU is already on the order, ask before overwriting. */
    static final int RESULT_SKU_EXISTS = 118110006;

    private Seed seed;
    private final List<Adjustment> receives = new ArrayList<>();
    private final List<Adjustment> reports = new ArrayList<>();
    private final List<PriceTagOrder> priceTags = new ArrayList<>();
    private final List<AttributeTrans> transes = new ArrayList<>();
    private long seq = 1;

    @Override
    public void register(WmsServer s) {
        seed = s.seed("store", Seed.class);
        for (PickGroup g : seed.pickGroups) {
            for (PickTask t : g.tasks) {
                if (t.qtycompleted == null) t.qtycompleted = BigDecimal.ZERO;
            }
        }
        // base data the store screens choose from (WorkShopView, price tag and shop transfer)
        s.post("/api/wms-mst-center/company/pdacompanylist", this::companyList);
        s.post("/api/wms-mst-center/workshopcommon/autoqueryworkshoplist", this::workshopList);
        // store pick-up picking
        s.post("/api/wms-obd-hub/storepicking/receivetasksurvey", this::pickSurvey);
        s.post("/api/wms-obd-hub/storepicking/receivetaskgrouplist", this::pickGroupList);
        s.post("/api/wms-obd-hub/storepicking/receivetaskoverview", this::pickOverview);
        s.post("/api/wms-obd-hub/storepicking/receivetask", this::pickReceive);
        s.post("/api/wms-obd-hub/picking/finishtask", this::pickFinish);
        // requisition (receive) orders
        s.post("/api/wms-inv-center/adjustmentpda/queryreceivelist", this::receiveList);
        s.post("/api/wms-inv-hub/attributetrans/getoverdueautocancellationconfig", this::overdueConfig);
        s.post("/api/wms-inv-center/adjustmentpda/createreceive", this::receiveCreate);
        s.post("/api/wms-inv-center/adjustmentdetailpda/getdetailreceivetypes", this::receiveTypes);
        s.post("/api/wms-inv-center/adjustmentdetailpda/getdetailactivitytypes", this::activityTypes);
        s.post("/api/wms-inv-center/adjustmentpda/getdepartments", this::departments);
        s.post("/api/wms-inv-center/adjustmentpda/showsurvey", this::receiveDetail);
        s.post("/api/wms-inv-center/adjustmentdetailpda/delreceivedetail", this::receiveDeleteLine);
        s.post("/api/wms-inv-center/adjustmentdetailpda/updatereceiveqty", this::receiveUpdateQty);
        s.post("/api/wms-inv-center/adjustmentdetailpda/queryreceivelocations", this::adjustLocations);
        s.post("/api/wms-inv-center/adjustmentdetailpda/getskuinfo", c -> adjustSkuInfo(c, receives));
        s.post("/api/wms-inv-center/adjustmentdetailpda/addreceivedetail", this::receiveAddLine);
        s.post("/api/wms-inv-center/adjustmentdetailpda/execereceivedetails", this::receiveExecute);
        s.post("/api/wms-inv-center/adjustment/submittolbpm", c -> submitToBpm(c, receives));
        s.post("/api/wms-mst-center/location/pdafastmovelocationbycode", this::locationByCode);
        s.post("/api/wms-inv-center/stocktake/getskubyname", this::skuByName);
        // loss reports
        s.post("/api/wms-inv-center/adjustmentreportlosspda/queryreportlist", this::reportList);
        s.post("/api/wms-inv-center/adjustmentreportlosspda/createreport", this::reportCreate);
        s.post("/api/wms-inv-center/adjustmentreportlosspda/getreporttypes", this::reportTypes);
        s.post("/api/wms-inv-center/adjustmentreportlosspda/checkqueryreport", this::reportCurrent);
        s.post("/api/wms-inv-center/adjustmentreportlosspda/showsurvey", this::reportDetail);
        s.post("/api/wms-inv-center/adjustmentreportlosspda/updatereport", this::reportChangeType);
        s.post("/api/wms-inv-center/adjustmentreportlossdetailpda/updatereportqty", this::reportUpdateQty);
        s.post("/api/wms-inv-center/adjustmentreportlossdetailpda/delreportdetail", this::reportDeleteLine);
        s.post("/api/wms-inv-center/adjustmentreportlossdetailpda/queryreportlocations", this::adjustLocations);
        s.post("/api/wms-inv-center/adjustmentreportlossdetailpda/getskuinfo", c -> adjustSkuInfo(c, reports));
        s.post("/api/wms-inv-center/adjustmentreportlossdetailpda/addreportdetail", this::reportAddLine);
        s.post("/api/wms-inv-center/adjustmentreportlossdetailpda/execereportetails", this::reportExecute);
        s.post("/api/wms-inv-center/adjustmentreportloss/submittolbpm", c -> submitToBpm(c, reports));
        // store move
        s.post("/api/wms-mst-center/location/pdafastmovelocationvalues", this::locationValues);
        s.post("/api/wms-inv-center/move/skumove/pdafstmoveskuavailabletotal", this::moveSkuInfo);
        s.post("/api/wms-inv-center/move/skumove/pdafastmove", this::move);
        // price tags
        s.post("/api/wms-inv-center/pricetag/getpricetaglist", this::priceTagList);
        s.post("/api/wms-inv-center/pricetag/buildpricetag", this::priceTagCreate);
        s.post("/api/wms-inv-center/pricetagdetail/getskuinfo", this::priceTagSkuInfo);
        s.post("/api/wms-inv-center/pricetagdetail/buildpricetagdetail", this::priceTagAddLine);
        s.post("/api/wms-inv-center/pricetagdetail/getpricetagdetaillist", this::priceTagLines);
        s.post("/api/wms-inv-center/pricetagdetail/deletepricetagdetail", this::priceTagDeleteLine);
        s.post("/api/wms-inv-center/pricetag/closepricetag", this::priceTagClose);
        // shop goods attribute transfer
        s.post("/api/wms-inv-hub/pdaattributetrans/list", this::transList);
        s.post("/api/wms-inv-hub/pdaattributetrans/create", this::transCreate);
        s.post("/api/wms-inv-hub/pdaattributetransdetail/list", this::transLines);
        s.post("/api/wms-inv-hub/pdaattributetransdetail/delete", this::transDeleteLine);
        s.post("/api/wms-inv-hub/pdaattributetransdetail/getinventorys", this::transInventories);
        s.post("/api/wms-inv-hub/pdaattributetransdetail/batchsave", this::transSaveLines);
        s.post("/api/wms-inv-hub/pdaattributetrans/exectattributetrans", this::transExecute);
    }

    // ---------------------------------------------------------------- base data

    /** {warehouseid} -> {companys: [CompanyModel]} of the companies working in the warehouse. */
    private Object companyList(Call call) throws ApiError {
        String wh = warehouseOf(call);
        List<Company> list = new ArrayList<>();
        for (Company c : seed.companies) {
            if (c.warehouses.contains(wh)) list.add(c);
        }
        return map("companys", list);
    }

    /** {warehouseid, companyid} -> {userworkshoplist: [WorkShopBean]}; no company filter when empty. */
    private Object workshopList(Call call) throws ApiError {
        String wh = warehouseOf(call);
        String company = call.str("companyid");
        List<Workshop> list = new ArrayList<>();
        for (Workshop w : seed.workshops) {
            if (w.warehouseid.equals(wh) && (isEmpty(company) || company.equals(w.companyid))) list.add(w);
        }
        return map("userworkshoplist", list);
    }

    // ---------------------------------------------------------------- store pick-up picking

    /** -> {list: [StorePickCategory]}: open task groups of the warehouse counted per source type. */
    private Object pickSurvey(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Map<Integer, Map<String, Object>> bySource = new LinkedHashMap<>();
        for (PickGroup g : seed.pickGroups) {
            if (!g.warehouseid.equals(wh) || groupDone(g)) continue;
            Map<String, Object> c = bySource.get(g.sourcetype);
            if (c == null) {
                c = new LinkedHashMap<>();
                c.put("tasksourcetype", g.sourcetype);
                c.put("tasksourcename", g.sourcetypename);
                c.put("taskgroupcount", 0);
                bySource.put(g.sourcetype, c);
            }
            c.put("taskgroupcount", (Integer) c.get("taskgroupcount") + 1);
        }
        return map("list", new ArrayList<>(bySource.values()));
    }

    /** {sourcetype} -> {list: [StorePickTypeTaskItem]} of the open groups of that source. */
    private Object pickGroupList(Call call) throws ApiError {
        String wh = call.warehouse().id;
        int type = intOf(call, "sourcetype");
        List<Map<String, Object>> list = new ArrayList<>();
        for (PickGroup g : seed.pickGroups) {
            if (!g.warehouseid.equals(wh) || g.sourcetype != type || groupDone(g)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("createtime", String.valueOf(g.createtime));
            m.put("orderno", g.orderno);
            m.put("taskgroupid", g.taskgroupid);
            m.put("towarehousename", g.towarehousename);
            list.add(m);
        }
        return map("list", list);
    }

    /** {taskgroupid} -> StorePickTaskOverview: counts, volume and weight of the group's tasks. */
    private Object pickOverview(Call call) throws ApiError {
        PickGroup g = pickGroup(call);
        BigDecimal count = BigDecimal.ZERO;
        BigDecimal cube = BigDecimal.ZERO;
        BigDecimal weight = BigDecimal.ZERO;
        List<String> kinds = new ArrayList<>();
        for (PickTask t : g.tasks) {
            Sku sku = sku(t.skucode);
            count = count.add(t.qty);
            cube = cube.add(t.qty.multiply(orZero(sku.volume)));
            weight = weight.add(t.qty.multiply(orZero(sku.weight)));
            if (!kinds.contains(t.skucode)) kinds.add(t.skucode);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderno", g.orderno);
        m.put("skucount", num(count));
        m.put("skucubetotal", num(cube));
        m.put("skukindcount", String.valueOf(kinds.size()));
        m.put("skuweighttotal", num(weight));
        m.put("sourcetype", g.sourcetype);
        m.put("sourcetypename", g.sourcetypename);
        m.put("taskcount", g.tasks.size());
        m.put("taskgroupid", g.taskgroupid);
        return m;
    }

    /** {taskgroupid} -> {list: [StorePickTaskDetail]}; the user receives (takes over) the group. */
    private Object pickReceive(Call call) throws ApiError {
        PickGroup g = pickGroup(call);
        if (g.receivedby != null && !g.receivedby.equals(call.user().id)) {
            throw new ApiError(ApiError.BAD_PARAMETER, "该任务已被其他人领取");
        }
        g.receivedby = call.user().id;
        List<Map<String, Object>> list = new ArrayList<>();
        for (PickTask t : g.tasks) {
            Sku sku = sku(t.skucode);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("barcode", sku.barcode);
            m.put("pickstatus", t.pickstatus);
            m.put("qty", num(t.qty));
            m.put("qtycompleted", num(t.qtycompleted));
            m.put("skucode", sku.skucode);
            m.put("skuname", sku.skuname);
            m.put("status", t.pickstatus == PICK_WAITING ? 0 : 1);
            m.put("taskgroupid", g.taskgroupid);
            m.put("taskid", t.taskid);
            m.put("taskno", t.taskno);
            m.put("unit", sku.unit);
            m.put("isstandard", sku.standard ? 1 : 0);
            m.put("highratecomplete", num(t.highratecomplete));
            m.put("lowratecomplete", num(t.lowratecomplete));
            list.add(m);
        }
        return map("list", list);
    }

    /**
     * {taskid, isexception, finishnum}: the picked quantity is taken from the task's store location;
     * the task is done (2), or done with a difference (3) when isexception is 1.
     */
    private Object pickFinish(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String taskId = call.required("taskid");
        PickGroup group = null;
        PickTask task = null;
        for (PickGroup g : seed.pickGroups) {
            for (PickTask t : g.tasks) {
                if (t.taskid.equals(taskId) && g.warehouseid.equals(wh)) {
                    group = g;
                    task = t;
                }
            }
        }
        if (task == null) throw new ApiError(ApiError.BAD_PARAMETER, "拣货任务不存在");
        if (!call.user().id.equals(group.receivedby)) throw new ApiError(ApiError.BAD_PARAMETER, "请先领取拣货任务");
        if (task.pickstatus != PICK_WAITING) throw new ApiError(ApiError.BAD_PARAMETER, "该任务已完成");
        BigDecimal qty = decimal(call, "finishnum");
        boolean exception = intOf(call, "isexception") == 1;
        if (qty.signum() < 0) throw new ApiError(ApiError.BAD_PARAMETER, "拣货数量不能小于0");
        if (exception && (qty.compareTo(task.highratecomplete) > 0)) {
            throw new ApiError(ApiError.BAD_PARAMETER, "拣货数量超出允许范围");
        }
        take(wh, task.locationid, task.skucode, null, null, qty);
        task.qtycompleted = qty;
        task.pickstatus = exception ? PICK_DIFFERENCE : PICK_DONE;
        return null;
    }

    private PickGroup pickGroup(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String id = call.required("taskgroupid");
        for (PickGroup g : seed.pickGroups) {
            if (g.taskgroupid.equals(id) && g.warehouseid.equals(wh)) return g;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "拣货任务组不存在");
    }

    private static boolean groupDone(PickGroup g) {
        for (PickTask t : g.tasks) {
            if (t.pickstatus == PICK_WAITING) return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- requisition orders

    /** -> {list: [StoreReceiveOrderBean]}: the warehouse's requisitions not yet executed. */
    private Object receiveList(Call call) throws ApiError {
        String wh = call.warehouse().id;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Adjustment a : receives) {
            if (!a.warehouseid.equals(wh) || a.status != ORDER_NEW) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("businessno", a.businessno);
            m.put("createby", a.createby);
            m.put("createtime", String.valueOf(a.createtime));
            m.put("departmentcode", a.departmentcode);
            m.put("departmentname", department(a.departmentcode).departmentname);
            m.put("id", a.id);
            m.put("workshopcode", a.workshopcode);
            m.put("workshopname", workshopName(a.workshopcode));
            list.add(m);
        }
        return map("list", list);
    }

    /** The days after which open orders are cancelled; the app reads data as text. */
    private Object overdueConfig(Call call) {
        return seed.overdueAutoCancellation;
    }

    /** {departmentcode, receivetype, activitytype?, workshopcode?} -> ReceiveOrderDetail. */
    private Object receiveCreate(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Department d = department(call.required("departmentcode"));
        ReceiveType rt = receiveType(intOf(call, "receivetype"));
        Integer activity = activityTypeOf(call);
        if (activity != null) activityType(rt, activity);
        else if (rt.isleaf == 0) throw new ApiError(ApiError.BAD_PARAMETER, "请选择活动/场景类型");
        String shop = call.str("workshopcode");
        Adjustment a = new Adjustment();
        a.id = nextId("RCV");
        a.businessno = orderNo("LY");
        a.warehouseid = wh;
        a.workshopcode = isEmpty(shop) ? null : workshop(wh, shop).workshopcode;
        a.companyid = a.workshopcode != null ? workshop(wh, shop).companyid : firstCompany(wh);
        a.createby = call.user().name;
        a.createtime = call.state.now();
        a.departmentcode = d.departmentcode;
        a.receivetype = rt.receivetype;
        a.activitytype = activity;
        receives.add(a);
        return receiveView(a);
    }

    /** The body's activitytype; absent or 0 and below (the app's "none chosen") is none. */
    private static Integer activityTypeOf(Call call) throws ApiError {
        if (call.str("activitytype") == null) return null;
        int type = intOf(call, "activitytype");
        return type > 0 ? type : null;
    }

    private Object receiveTypes(Call call) {
        return map("list", seed.receiveTypes);
    }

    /** {parentid} -> {list: [ActivityTypeItem]} under that receive type. */
    private Object activityTypes(Call call) throws ApiError {
        long parent = Long.parseLong(call.required("parentid"));
        List<ActivityType> list = new ArrayList<>();
        for (ActivityType t : seed.activityTypes) {
            if (t.parentid == parent) list.add(t);
        }
        return map("list", list);
    }

    /** {departmentname} -> {list: [DepartmentData]} whose names contain it. */
    private Object departments(Call call) throws ApiError {
        String name = call.str("departmentname");
        List<Department> list = new ArrayList<>();
        for (Department d : seed.departments) {
            if (isEmpty(name) || d.departmentname.contains(name)) list.add(d);
        }
        return map("list", list);
    }

    private Object receiveDetail(Call call) throws ApiError {
        return receiveView(adjustment(call, receives, call.required("id")));
    }

    private Object receiveDeleteLine(Call call) throws ApiError {
        deleteLine(call, receives);
        return null;
    }

    /** {adjustmentdetailid, newreceiveqty} -> UpdateQtyResponse. */
    private Object receiveUpdateQty(Call call) throws ApiError {
        AdjustmentLine line = updateLineQty(call, receives, decimal(call, "newreceiveqty"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("adjustmentdetailid", line.id);
        m.put("receiveqty", num(line.qty));
        return m;
    }

    /** {adjustmentid, locationid, skuorbarcode, receivetype, activitytype?, receiveqty | lotnodetails}. */
    private Object receiveAddLine(Call call) throws ApiError {
        Adjustment a = adjustment(call, receives, call.required("adjustmentid"));
        ReceiveType rt = receiveType(intOf(call, "receivetype"));
        Integer activity = activityTypeOf(call);
        if (activity != null) activityType(rt, activity);
        else if (rt.isleaf == 0) throw new ApiError(ApiError.BAD_PARAMETER, "请选择活动/场景类型");
        addLines(call, a, "receiveqty", false, rt.receivetype, activity);
        return null;
    }

    /** {id}: the requisitioned goods leave the store stock and the order is done. */
    private Object receiveExecute(Call call) throws ApiError {
        execute(adjustment(call, receives, call.required("id")));
        return null;
    }

    // ---------------------------------------------------------------- loss reports

    /** -> {list: [ReportOrderBean]}: the warehouse's loss reports not yet executed. */
    private Object reportList(Call call) throws ApiError {
        String wh = call.warehouse().id;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Adjustment a : reports) {
            if (!a.warehouseid.equals(wh) || a.status != ORDER_NEW) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("businessno", a.businessno);
            m.put("companyid", a.companyid);
            m.put("companyname", company(a.companyid).name);
            m.put("createby", a.createby);
            m.put("createtime", String.valueOf(a.createtime));
            m.put("id", a.id);
            m.put("reporttype", a.reporttype);
            m.put("reporttypename", reportType(a.reporttype).reporttypename);
            m.put("workshopcode", a.workshopcode);
            m.put("workshopname", workshopName(a.workshopcode));
            list.add(m);
        }
        return map("list", list);
    }

    /** {reporttype, companyid, workshopcode?} -> ReportOrderModel. */
    private Object reportCreate(Call call) throws ApiError {
        String wh = call.warehouse().id;
        ReportType rt = reportType(intOf(call, "reporttype"));
        Company c = company(call.required("companyid"));
        if (!c.warehouses.contains(wh)) throw new ApiError(ApiError.BAD_PARAMETER, "货主不属于当前仓库");
        String shop = call.str("workshopcode");
        Adjustment a = new Adjustment();
        a.id = nextId("RPT");
        a.businessno = orderNo("BS");
        a.warehouseid = wh;
        a.companyid = c.id;
        a.workshopcode = isEmpty(shop) ? null : workshop(wh, shop).workshopcode;
        a.createby = call.user().name;
        a.createtime = call.state.now();
        a.reporttype = rt.reporttype;
        reports.add(a);
        return reportView(a);
    }

    private Object reportTypes(Call call) {
        return map("list", seed.reportTypes);
    }

    /** -> the user's newest loss report still open in this warehouse, or null when there is none. */
    private Object reportCurrent(Call call) throws ApiError {
        String wh = call.warehouse().id;
        for (int i = reports.size() - 1; i >= 0; i--) {
            Adjustment a = reports.get(i);
            if (a.warehouseid.equals(wh) && a.status == ORDER_NEW && a.createby.equals(call.user().name)) {
                return reportView(a);
            }
        }
        return null;
    }

    private Object reportDetail(Call call) throws ApiError {
        return reportView(adjustment(call, reports, call.required("id")));
    }

    /** {id, reporttype}: the report's loss reason changes. */
    private Object reportChangeType(Call call) throws ApiError {
        Adjustment a = adjustment(call, reports, call.required("id"));
        a.reporttype = reportType(intOf(call, "reporttype")).reporttype;
        return null;
    }

    /** {adjustmentdetailid, newadjustqty} -> ReportUpdateModel. */
    private Object reportUpdateQty(Call call) throws ApiError {
        AdjustmentLine line = updateLineQty(call, reports, decimal(call, "newadjustqty"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("adjustmentdetailid", line.id);
        m.put("adjustqty", num(line.qty));
        return m;
    }

    private Object reportDeleteLine(Call call) throws ApiError {
        deleteLine(call, reports);
        return null;
    }

    /** {adjustmentid, locationid, skuorbarcode, discountskuflag, discountskucode?, adjustqty | lotnodetails}. */
    private Object reportAddLine(Call call) throws ApiError {
        Adjustment a = adjustment(call, reports, call.required("adjustmentid"));
        boolean discount = "true".equals(call.str("discountskuflag"));
        addLines(call, a, "adjustqty", discount, null, null);
        return null;
    }

    /** {id}: the reported loss leaves the store stock and the report is done. */
    private Object reportExecute(Call call) throws ApiError {
        execute(adjustment(call, reports, call.required("id")));
        return null;
    }

    // ---------------------------------------------------------------- shared by requisition orders and loss reports

    /** -> {list: [LocationModel]}: the warehouse's store locations. */
    private Object adjustLocations(Call call) throws ApiError {
        String wh = call.warehouse().id;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Location l : seed.locations) {
            if (l.warehouseid.equals(wh)) list.add(locationModel(l));
        }
        return map("list", list);
    }

    /**
     * {skuorbarcode, locationid, adjustmentid} -> SkuInfo: the usable stock of the SKU on the location
     * (for the order's shop), per lot when the stock carries lots. The marked-down barcode of a SKU
     * answers with its discount flag and fixed quantity.
     */
    private Object adjustSkuInfo(Call call, List<Adjustment> orders) throws ApiError {
        String wh = call.warehouse().id;
        Adjustment a = adjustment(call, orders, call.required("adjustmentid"));
        Location loc = location(wh, call.required("locationid"));
        String code = call.required("skuorbarcode");
        Sku sku = skuByCode(code);
        if (sku == null || (a.companyid != null && !a.companyid.equals(sku.companyid))) {
            throw new ApiError(ApiError.BAD_PARAMETER, "商品不存在");
        }
        boolean discount = code.equals(sku.discountskucode);
        BigDecimal usable = BigDecimal.ZERO;
        List<Map<String, Object>> lots = new ArrayList<>();
        for (Stock st : stockOf(wh, loc.id, sku.skucode, a.workshopcode)) {
            usable = usable.add(st.usable());
            if (!isEmpty(st.lotno)) {
                Map<String, Object> lot = new LinkedHashMap<>();
                lot.put("lotno", st.lotno);
                lot.put("lotspec", st.lotspec);
                lot.put("usableqty", num(st.usable()));
                lots.add(lot);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("barcode", sku.barcode);
        m.put("numberperpiece", sku.numberperpiece);
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("unit", sku.unit);
        m.put("usableqty", num(usable));
        m.put("discountskuflag", discount);
        m.put("discountskucode", discount ? sku.discountskucode : "");
        m.put("editflag", !discount || sku.discounteditable);
        if (discount) m.put("qtydiscount", num(sku.qtydiscount));
        if (!lots.isEmpty()) m.put("lotnodetails", lots);
        m.put("isweighing", sku.isweighing);
        m.put("standard", sku.standard);
        return m;
    }

    /** {adjustmentid}: the order goes to approval (BPM); the stock moves once it is approved there. */
    private Object submitToBpm(Call call, List<Adjustment> orders) throws ApiError {
        Adjustment a = adjustment(call, orders, call.required("adjustmentid"));
        if (a.details.isEmpty()) throw new ApiError(ApiError.BAD_PARAMETER, "单据没有商品明细");
        a.status = ORDER_SUBMITTED;
        return null;
    }

    /** {warehouseid, code} -> StoreFastMoveLocation of the location with that code. */
    private Object locationByCode(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String code = call.required("code");
        for (Location l : seed.locations) {
            if (l.warehouseid.equals(wh) && l.code.equalsIgnoreCase(code)) return l;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "储位不存在");
    }

    /** {skuname, companyid, workshopcode?} -> [SearchSkuModel] of the SKUs whose names contain it. */
    private Object skuByName(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String name = call.required("skuname");
        String company = call.str("companyid");
        String shop = call.str("workshopcode");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Sku sku : seed.skus) {
            if (!sku.skuname.contains(name) || (!isEmpty(company) && !company.equals(sku.companyid))) continue;
            if (!isEmpty(shop) && stockOf(wh, null, sku.skucode, shop).isEmpty()) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("skucode", sku.skucode);
            m.put("skuname", sku.skuname);
            list.add(m);
        }
        return list;
    }

    private void addLines(Call call, Adjustment a, String qtyKey, boolean discount, Integer receiveType,
                          Integer activityType) throws ApiError {
        if (a.status != ORDER_NEW) throw new ApiError(ApiError.BAD_PARAMETER, "单据已执行，不能添加商品");
        String wh = a.warehouseid;
        Location loc = location(wh, call.required("locationid"));
        String code = call.required("skuorbarcode");
        Sku sku = skuByCode(code);
        if (sku == null || (a.companyid != null && !a.companyid.equals(sku.companyid))) {
            throw new ApiError(ApiError.BAD_PARAMETER, "商品不存在");
        }
        JsonElement lotsEl = call.bodyObject().get("lotnodetails");
        List<String[]> lots = new ArrayList<>();
        List<BigDecimal> qtys = new ArrayList<>();
        if (lotsEl != null && lotsEl.isJsonArray() && lotsEl.getAsJsonArray().size() > 0) {
            for (JsonElement e : lotsEl.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String q = o.has("adjustqty") && !o.get("adjustqty").isJsonNull() ? o.get("adjustqty").getAsString() : "";
                if (isEmpty(q)) continue;
                lots.add(new String[]{o.get("lotno").getAsString(), o.has("lotspec") ? o.get("lotspec").getAsString() : ""});
                qtys.add(parse(q));
            }
            if (lots.isEmpty()) throw new ApiError(ApiError.BAD_PARAMETER, "数量不能为空");
        } else {
            lots.add(new String[]{null, null});
            qtys.add(decimal(call, qtyKey));
        }
        for (int i = 0; i < lots.size(); i++) {
            String lotno = lots.get(i)[0];
            BigDecimal qty = qtys.get(i);
            if (qty.signum() <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "数量必须大于0");
            AdjustmentLine line = null;
            for (AdjustmentLine l : a.details) {
                if (l.locationid.equals(loc.id) && l.skucode.equals(sku.skucode) && eq(l.lotno, lotno)
                        && eq(l.receivetype, receiveType) && eq(l.activitytype, activityType) && l.discount == discount) {
                    line = l;
                }
            }
            BigDecimal total = qty.add(line == null ? BigDecimal.ZERO : line.qty);
            checkUsable(wh, loc.id, sku.skucode, a.workshopcode, lotno, total);
            if (line == null) {
                line = new AdjustmentLine();
                line.id = nextId("ADL");
                line.locationid = loc.id;
                line.skucode = sku.skucode;
                line.lotno = lotno;
                line.lotspec = lots.get(i)[1];
                line.discount = discount;
                line.receivetype = receiveType;
                line.activitytype = activityType;
                line.qty = BigDecimal.ZERO;
                a.details.add(line);
            }
            line.qty = total;
        }
    }

    private AdjustmentLine updateLineQty(Call call, List<Adjustment> orders, BigDecimal qty) throws ApiError {
        String id = call.required("adjustmentdetailid");
        for (Adjustment a : orders) {
            for (AdjustmentLine l : a.details) {
                if (!l.id.equals(id)) continue;
                checkOpen(call, a);
                if (qty.signum() <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "数量必须大于0");
                checkUsable(a.warehouseid, l.locationid, l.skucode, a.workshopcode, l.lotno, qty);
                l.qty = qty;
                return l;
            }
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "明细不存在");
    }

    private void deleteLine(Call call, List<Adjustment> orders) throws ApiError {
        String id = call.required("id");
        for (Adjustment a : orders) {
            for (AdjustmentLine l : a.details) {
                if (l.id.equals(id)) {
                    checkOpen(call, a);
                    a.details.remove(l);
                    return;
                }
            }
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "明细不存在");
    }

    /** Takes every line's quantity from the store stock; nothing is taken unless all lines can be. */
    private void execute(Adjustment a) throws ApiError {
        if (a.status != ORDER_NEW) throw new ApiError(ApiError.BAD_PARAMETER, "单据已执行");
        if (a.details.isEmpty()) throw new ApiError(ApiError.BAD_PARAMETER, "单据没有商品明细");
        Map<String, BigDecimal> need = new LinkedHashMap<>();
        for (AdjustmentLine l : a.details) {
            String key = l.locationid + "|" + l.skucode + "|" + l.lotno;
            BigDecimal total = l.qty.add(need.getOrDefault(key, BigDecimal.ZERO));
            checkUsable(a.warehouseid, l.locationid, l.skucode, a.workshopcode, l.lotno, total);
            need.put(key, total);
        }
        for (AdjustmentLine l : a.details) {
            take(a.warehouseid, l.locationid, l.skucode, a.workshopcode, l.lotno, l.qty);
        }
        a.status = ORDER_EXECUTED;
    }

    private void checkUsable(String wh, String locationId, String skucode, String shop, String lotno, BigDecimal qty)
            throws ApiError {
        BigDecimal usable = BigDecimal.ZERO;
        for (Stock st : stockOf(wh, locationId, skucode, shop)) {
            if (lotno == null || lotno.equals(st.lotno)) usable = usable.add(st.usable());
        }
        if (qty.compareTo(usable) > 0) {
            throw new ApiError(ApiError.BAD_PARAMETER, "商品" + sku(skucode).skuname + "可用库存不足，可用" + num(usable));
        }
    }

    private Adjustment adjustment(Call call, List<Adjustment> orders, String id) throws ApiError {
        String wh = call.warehouse().id;
        for (Adjustment a : orders) {
            if (a.id.equals(id) && a.warehouseid.equals(wh)) return a;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "单据不存在");
    }

    private static void checkOpen(Call call, Adjustment a) throws ApiError {
        if (!a.warehouseid.equals(call.warehouse().id)) throw new ApiError(ApiError.BAD_PARAMETER, "单据不存在");
        if (a.status != ORDER_NEW) throw new ApiError(ApiError.BAD_PARAMETER, "单据已执行，不能修改");
    }

    /** ReceiveOrderDetail with ReceiveSkuInfo lines. */
    private Map<String, Object> receiveView(Adjustment a) throws ApiError {
        List<Map<String, Object>> lines = new ArrayList<>();
        BigDecimal qty = BigDecimal.ZERO;
        BigDecimal money = BigDecimal.ZERO;
        List<String> kinds = new ArrayList<>();
        for (AdjustmentLine l : a.details) {
            Sku sku = sku(l.skucode);
            Map<String, Object> m = lineView(a, l, sku, "receiveqty");
            m.put("receivetype", l.receivetype);
            m.put("receivetypename", l.receivetype == null ? null : receiveType(l.receivetype).receivetypename);
            m.put("activitytype", l.activitytype);
            m.put("activitytypename", l.activitytype == null ? null : activityName(l.activitytype));
            m.put("lotno", l.lotno);
            m.put("lotspec", l.lotspec);
            lines.add(m);
            qty = qty.add(l.qty);
            money = money.add(l.qty.multiply(sku.price));
            if (!kinds.contains(l.skucode)) kinds.add(l.skucode);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("businessno", a.businessno);
        m.put("countskukind", String.valueOf(kinds.size()));
        m.put("departmentname", department(a.departmentcode).departmentname);
        m.put("id", a.id);
        m.put("companyid", a.companyid);
        m.put("totalmoney", num(money.setScale(2, RoundingMode.HALF_UP)));
        m.put("totalqty", num(qty));
        m.put("details", lines);
        m.put("workshopcode", a.workshopcode);
        m.put("workshopname", workshopName(a.workshopcode));
        m.put("receivetype", a.receivetype);
        m.put("receivetypename", receiveType(a.receivetype).receivetypename);
        m.put("activitytype", a.activitytype);
        m.put("activitytypename", a.activitytype == null ? null : activityName(a.activitytype));
        return m;
    }

    /** The fields a receive and a loss report line start with, the quantity under qtyKey. */
    private Map<String, Object> lineView(Adjustment a, AdjustmentLine l, Sku sku, String qtyKey) throws ApiError {
        Location loc = location(a.warehouseid, l.locationid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("barcode", sku.barcode);
        m.put("id", l.id);
        m.put("locationcode", loc.code);
        m.put("locationid", loc.id);
        m.put("locationname", loc.name);
        m.put(qtyKey, num(l.qty));
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("unit", sku.unit);
        return m;
    }

    /** ReportOrderModel with ReportSkuInfo lines. */
    private Map<String, Object> reportView(Adjustment a) throws ApiError {
        List<Map<String, Object>> lines = new ArrayList<>();
        BigDecimal qty = BigDecimal.ZERO;
        BigDecimal money = BigDecimal.ZERO;
        List<String> kinds = new ArrayList<>();
        for (AdjustmentLine l : a.details) {
            Sku sku = sku(l.skucode);
            Map<String, Object> m = lineView(a, l, sku, "reportlossqty");
            m.put("containdiscountskuflag", l.discount);
            m.put("lotno", l.lotno);
            m.put("lotspec", l.lotspec);
            lines.add(m);
            qty = qty.add(l.qty);
            money = money.add(l.qty.multiply(sku.price));
            if (!kinds.contains(l.skucode)) kinds.add(l.skucode);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("businessno", a.businessno);
        m.put("countskukind", String.valueOf(kinds.size()));
        m.put("reporttype", a.reporttype);
        m.put("reporttypename", reportType(a.reporttype).reporttypename);
        m.put("id", a.id);
        m.put("totalmoney", num(money.setScale(2, RoundingMode.HALF_UP)));
        m.put("totalqty", num(qty));
        m.put("companyid", a.companyid);
        m.put("companyname", company(a.companyid).name);
        m.put("details", lines);
        m.put("workshopcode", a.workshopcode);
        m.put("workshopname", workshopName(a.workshopcode));
        return m;
    }

    // ---------------------------------------------------------------- store move

    /** -> {toobjectlocationlist: [StoreFastMoveLocation]} of the warehouse. */
    private Object locationValues(Call call) throws ApiError {
        String wh = call.warehouse().id;
        List<Location> list = new ArrayList<>();
        for (Location l : seed.locations) {
            if (l.warehouseid.equals(wh)) list.add(l);
        }
        return map("toobjectlocationlist", list);
    }

    /**
     * {skuorbarcode, locationid, movetasktype, productdate?, workshopcode?} -> SkuInfo with the usable
     * stock of the SKU on the location (of that production date, when given).
     */
    private Object moveSkuInfo(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Location loc = location(wh, call.required("locationid"));
        Sku sku = skuByCode(call.required("skuorbarcode"));
        if (sku == null) throw new ApiError(ApiError.BAD_PARAMETER, "商品不存在");
        String date = call.str("productdate");
        List<Stock> rows = stockOf(wh, loc.id, sku.skucode, call.str("workshopcode"));
        if (rows.isEmpty()) throw new ApiError(ApiError.BAD_PARAMETER, "该储位没有此商品库存");
        BigDecimal usable = BigDecimal.ZERO;
        for (Stock st : rows) {
            if (isEmpty(date) || date.equals(st.productdate)) usable = usable.add(st.usable());
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("skuname", sku.skuname);
        m.put("skucode", sku.skucode);
        m.put("barcode", sku.barcode);
        m.put("unit", sku.unit);
        m.put("skuavailablqty", num(usable));
        m.put("issetlotno", hasLots(rows));
        m.put("isshelflifemanagement", sku.isshelflifemanagement);
        m.put("shelflife", sku.shelflife);
        m.put("standard", sku.standard);
        return m;
    }

    /**
     * {fromlocationid, tolocationid, pdafastmoveskudetailrequest: [{qtymove, skucode, productdate}],
     * workshopcode}: the quantities move from one store location to the other, all or nothing.
     */
    private Object move(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Location from = location(wh, call.required("fromlocationid"));
        Location to = location(wh, call.required("tolocationid"));
        if (from.id.equals(to.id)) throw new ApiError(ApiError.BAD_PARAMETER, "转出储位和转入储位不能相同");
        String shop = call.str("workshopcode");
        JsonElement el = call.bodyObject().get("pdafastmoveskudetailrequest");
        if (el == null || !el.isJsonArray() || el.getAsJsonArray().size() == 0) {
            throw new ApiError(ApiError.BAD_PARAMETER, "请添加商品");
        }
        List<Object[]> items = new ArrayList<>();
        for (JsonElement e : el.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Sku sku = sku(o.get("skucode").getAsString());
            BigDecimal qty = parse(o.get("qtymove").getAsString());
            if (qty.signum() <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "移动数量必须大于0");
            String date = o.has("productdate") && !o.get("productdate").isJsonNull() ? o.get("productdate").getAsString() : "";
            BigDecimal usable = BigDecimal.ZERO;
            for (Stock st : stockOf(wh, from.id, sku.skucode, shop)) {
                if (isEmpty(date) || date.equals(st.productdate)) usable = usable.add(st.usable());
            }
            for (Object[] it : items) {
                if (it[0] == sku && eq((String) it[2], date)) usable = usable.subtract((BigDecimal) it[1]);
            }
            if (qty.compareTo(usable) > 0) {
                throw new ApiError(ApiError.BAD_PARAMETER, "商品" + sku.skuname + "可用库存不足，可用" + num(usable));
            }
            items.add(new Object[]{sku, qty, date});
        }
        for (Object[] it : items) {
            Sku sku = (Sku) it[0];
            BigDecimal left = (BigDecimal) it[1];
            String date = (String) it[2];
            for (Stock st : stockOf(wh, from.id, sku.skucode, shop)) {
                if (left.signum() == 0) break;
                if (!isEmpty(date) && !date.equals(st.productdate)) continue;
                BigDecimal part = left.min(st.usable());
                if (part.signum() <= 0) continue;
                st.qty = st.qty.subtract(part);
                put(wh, to.id, st, part);
                left = left.subtract(part);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- price tags

    /** {pageindex, pagesize} -> PriceTagOrders: the warehouse's open price tag orders. */
    private Object priceTagList(Call call) throws ApiError {
        String wh = call.warehouse().id;
        List<Object> rows = new ArrayList<>();
        for (int i = priceTags.size() - 1; i >= 0; i--) {
            PriceTagOrder o = priceTags.get(i);
            if (o.warehouseid.equals(wh) && !o.closed) rows.add(priceTagView(o, 1));
        }
        return page(call, rows, 10);
    }

    /** {companyid, comments} -> PriceTagOrder with result 1. */
    private Object priceTagCreate(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Company c = company(call.required("companyid"));
        if (!c.warehouses.contains(wh)) throw new ApiError(ApiError.BAD_PARAMETER, "货主不属于当前仓库");
        PriceTagOrder o = new PriceTagOrder();
        o.id = nextId("PTO");
        o.pricetagno = orderNo("JQ");
        o.warehouseid = wh;
        o.companyid = c.id;
        o.comments = call.str("comments");
        o.createdby = call.user().name;
        o.createdat = call.state.now();
        priceTags.add(o);
        return priceTagView(o, 1);
    }

    /** {companyid, skucodeorbar} -> PriceTagSkuInfo with the price the new tag carries. */
    private Object priceTagSkuInfo(Call call) throws ApiError {
        Sku sku = skuByCode(call.required("skucodeorbar"));
        String company = call.str("companyid");
        if (sku == null || (!isEmpty(company) && !company.equals(sku.companyid))) {
            throw new ApiError(ApiError.BAD_PARAMETER, "商品不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("skudisplayname", sku.skuname);
        m.put("barcode", sku.barcode);
        m.put("specprop", sku.specprop);
        m.put("defaultprice", num(tagPrice(sku)));
        m.put("promotionprice", num(sku.promotionprice));
        m.put("memberprice", num(sku.memberprice));
        m.put("originskucode", sku.skucode);
        return m;
    }

    /**
     * {companyid, originskucode, pricetagid, pricetagno, isupdate} -> {result}: 1 when the SKU is on the
     * order, 118110006 when it already was and isupdate is false (the line is then left unchanged).
     */
    private Object priceTagAddLine(Call call) throws ApiError {
        PriceTagOrder o = priceTag(call, call.required("pricetagid"));
        if (o.closed) throw new ApiError(ApiError.BAD_PARAMETER, "价签单已关闭");
        Sku sku = sku(call.required("originskucode"));
        if (!sku.companyid.equals(o.companyid)) throw new ApiError(ApiError.BAD_PARAMETER, "商品不属于该货主");
        boolean update = "true".equals(call.str("isupdate"));
        for (PriceTagLine l : o.details) {
            if (l.skucode.equals(sku.skucode)) {
                if (!update) return result(RESULT_SKU_EXISTS);
                l.price = tagPrice(sku);
                return result(1);
            }
        }
        PriceTagLine l = new PriceTagLine();
        l.id = nextId("PTL");
        l.skucode = sku.skucode;
        l.price = tagPrice(sku);
        o.details.add(l);
        return result(1);
    }

    /** {pageindex, pagesize, pricetagid} -> PriceTagDetails. */
    private Object priceTagLines(Call call) throws ApiError {
        PriceTagOrder o = priceTag(call, call.required("pricetagid"));
        List<Object> rows = new ArrayList<>();
        for (PriceTagLine l : o.details) {
            Sku sku = sku(l.skucode);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", l.id);
            m.put("skudisplayname", sku.skuname);
            m.put("specprop", sku.specprop);
            m.put("skunum", "1");
            m.put("defaultprice", num(l.price));
            m.put("barcode", sku.barcode);
            rows.add(m);
        }
        return page(call, rows, 10);
    }

    private Object priceTagDeleteLine(Call call) throws ApiError {
        String id = call.required("id");
        String wh = call.warehouse().id;
        for (PriceTagOrder o : priceTags) {
            for (PriceTagLine l : o.details) {
                if (l.id.equals(id) && o.warehouseid.equals(wh)) {
                    if (o.closed) throw new ApiError(ApiError.BAD_PARAMETER, "价签单已关闭");
                    o.details.remove(l);
                    return result(1);
                }
            }
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "明细不存在");
    }

    /** {id}: the order closes and each SKU on it takes the price of its new tag. */
    private Object priceTagClose(Call call) throws ApiError {
        PriceTagOrder o = priceTag(call, call.required("id"));
        if (o.closed) throw new ApiError(ApiError.BAD_PARAMETER, "价签单已关闭");
        for (PriceTagLine l : o.details) {
            Sku sku = sku(l.skucode);
            sku.price = l.price;
            if (sku.newprice != null && sku.newprice.compareTo(l.price) == 0) sku.newprice = null;
        }
        o.closed = true;
        return result(1);
    }

    private PriceTagOrder priceTag(Call call, String id) throws ApiError {
        String wh = call.warehouse().id;
        for (PriceTagOrder o : priceTags) {
            if (o.id.equals(id) && o.warehouseid.equals(wh)) return o;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "价签单不存在");
    }

    private static Map<String, Object> priceTagView(PriceTagOrder o, int result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("pricetagno", o.pricetagno);
        m.put("createdby", o.createdby);
        m.put("createdat", String.valueOf(o.createdat));
        m.put("comments", o.comments);
        m.put("skucount", o.details.size());
        m.put("companyid", o.companyid);
        m.put("result", result);
        return m;
    }

    private static BigDecimal tagPrice(Sku sku) {
        return sku.newprice != null ? sku.newprice : sku.price;
    }

    // ---------------------------------------------------------------- shop goods attribute transfer

    /** {pageindex, pagesize} -> ShopReceiveOrderListBean, newest first. */
    private Object transList(Call call) throws ApiError {
        String wh = call.warehouse().id;
        List<Object> rows = new ArrayList<>();
        for (int i = transes.size() - 1; i >= 0; i--) {
            AttributeTrans t = transes.get(i);
            if (t.warehouseid.equals(wh)) rows.add(transView(t));
        }
        return page(call, rows, 10);
    }

    /** {companyid, fromworkshopcode, toworkshopcode} -> ShopReceiveOrderBean. */
    private Object transCreate(Call call) throws ApiError {
        String wh = call.warehouse().id;
        if (!Boolean.TRUE.equals(call.warehouse().startworkshop)) {
            throw new ApiError(ApiError.BAD_PARAMETER, "门店仓未开工，不能转换货品");
        }
        Company c = company(call.required("companyid"));
        Workshop from = workshop(wh, call.required("fromworkshopcode"));
        Workshop to = workshop(wh, call.required("toworkshopcode"));
        if (from == to) throw new ApiError(ApiError.BAD_PARAMETER, "转出门店和转入门店不能相同");
        AttributeTrans t = new AttributeTrans();
        t.id = nextId("ATR");
        t.attributetransno = orderNo("ZH");
        t.warehouseid = wh;
        t.companyid = c.id;
        t.fromworkshopcode = from.workshopcode;
        t.toworkshopcode = to.workshopcode;
        t.createdby = call.user().id;
        t.createdbyname = call.user().name;
        t.createdat = call.state.now();
        transes.add(t);
        return transView(t);
    }

    /** {attributetransid} -> ShopReceiveDetailsBean. */
    private Object transLines(Call call) throws ApiError {
        AttributeTrans t = trans(call, call.required("attributetransid"));
        Company c = company(t.companyid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (AttributeTransLine l : t.details) {
            Sku sku = sku(l.skucode);
            Location loc = location(t.warehouseid, l.locationid);
            Stock first = stockById(l.inventoryids.get(0));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("attributetransid", t.id);
            m.put("fromcompanycode", c.id);
            m.put("fromcompanyid", c.id);
            m.put("fromcompanyname", c.name);
            m.put("fromlocationcode", loc.code);
            m.put("fromlocationname", loc.name);
            m.put("fromlotno", first == null ? "" : first.lotno);
            m.put("id", l.id);
            m.put("qty", num(l.qty));
            m.put("skuname", sku.skuname);
            m.put("skucode", sku.skucode);
            m.put("skuid", sku.skucode);
            m.put("unitname", sku.unit);
            list.add(m);
        }
        return map("list", list);
    }

    private Object transDeleteLine(Call call) throws ApiError {
        String id = call.required("id");
        String wh = call.warehouse().id;
        for (AttributeTrans t : transes) {
            for (AttributeTransLine l : t.details) {
                if (l.id.equals(id) && t.warehouseid.equals(wh)) {
                    if (t.status != TRANS_NEW) throw new ApiError(ApiError.BAD_PARAMETER, "单据已执行，不能修改");
                    t.details.remove(l);
                    return null;
                }
            }
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "明细不存在");
    }

    /**
     * {companyid, workshopcode, skucode, datacombine} -> ShopReceiveSkuList: the shop's stock of the
     * SKU per location; with datacombine the rows of one location are combined (multiinventoryids).
     */
    private Object transInventories(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String shop = call.required("workshopcode");
        Sku sku = skuByCode(call.required("skucode"));
        String company = call.str("companyid");
        if (sku == null || (!isEmpty(company) && !company.equals(sku.companyid))) {
            throw new ApiError(ApiError.BAD_PARAMETER, "商品不存在");
        }
        boolean combine = "true".equals(call.str("datacombine"));
        Map<String, List<Stock>> groups = new LinkedHashMap<>();
        for (Stock st : stockOf(wh, null, sku.skucode, shop)) {
            if (st.qty.signum() <= 0) continue;
            String key = combine ? st.locationid : st.id;
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(st);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (List<Stock> rows : groups.values()) {
            Stock first = rows.get(0);
            Location loc = location(wh, first.locationid);
            BigDecimal onhand = BigDecimal.ZERO;
            BigDecimal allocated = BigDecimal.ZERO;
            StringBuilder ids = new StringBuilder();
            for (Stock st : rows) {
                onhand = onhand.add(st.qty);
                allocated = allocated.add(orZero(st.qtyallocated));
                if (ids.length() > 0) ids.append(',');
                ids.append(st.id);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", first.id);
            m.put("locationcode", loc.code);
            m.put("locationname", loc.name);
            m.put("qtyallocated", num(allocated));
            m.put("qtyonhand", num(onhand));
            m.put("skucode", sku.skucode);
            m.put("skuname", sku.skuname);
            m.put("multiinventoryids", rows.size() > 1 ? ids.toString() : "");
            m.put("usableqty", num(onhand.subtract(allocated)));
            list.add(m);
        }
        if (list.isEmpty()) throw new ApiError(ApiError.BAD_PARAMETER, "该门店没有此商品库存");
        return map("list", list);
    }

    /** {attributetransid, inventoryslist: [{inventoryid, qty, skucode, multiinventoryids, locationname}]}. */
    private Object transSaveLines(Call call) throws ApiError {
        AttributeTrans t = trans(call, call.required("attributetransid"));
        if (t.status != TRANS_NEW) throw new ApiError(ApiError.BAD_PARAMETER, "单据已执行，不能修改");
        JsonElement el = call.bodyObject().get("inventoryslist");
        JsonArray arr = el != null && el.isJsonArray() ? el.getAsJsonArray() : new JsonArray();
        if (arr.size() == 0) throw new ApiError(ApiError.BAD_PARAMETER, "请输入转换数量");
        List<AttributeTransLine> lines = new ArrayList<>();
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            List<String> ids = new ArrayList<>();
            String multi = o.has("multiinventoryids") && !o.get("multiinventoryids").isJsonNull()
                    ? o.get("multiinventoryids").getAsString() : "";
            if (!isEmpty(multi)) {
                for (String id : multi.split(",")) ids.add(id.trim());
            } else {
                ids.add(o.get("inventoryid").getAsString());
            }
            BigDecimal qty = parse(o.get("qty").getAsString());
            if (qty.signum() <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "数量必须大于0");
            BigDecimal onhand = BigDecimal.ZERO;
            Stock first = null;
            for (String id : ids) {
                Stock st = stockById(id);
                if (st == null || !st.warehouseid.equals(t.warehouseid) || !t.fromworkshopcode.equals(st.workshopcode)) {
                    throw new ApiError(ApiError.BAD_PARAMETER, "库存不存在");
                }
                if (first == null) first = st;
                onhand = onhand.add(st.usable());
            }
            if (qty.compareTo(onhand) > 0) {
                throw new ApiError(ApiError.BAD_PARAMETER, "商品" + sku(first.skucode).skuname + "可转移数量不足");
            }
            AttributeTransLine l = new AttributeTransLine();
            l.id = nextId("ATL");
            l.skucode = first.skucode;
            l.locationid = first.locationid;
            l.inventoryids = ids;
            l.qty = qty;
            lines.add(l);
        }
        t.details.addAll(lines);
        return null;
    }

    /** {id}: each line's quantity moves from the outgoing shop's stock to the incoming shop's. */
    private Object transExecute(Call call) throws ApiError {
        AttributeTrans t = trans(call, call.required("id"));
        if (t.status != TRANS_NEW) throw new ApiError(ApiError.BAD_PARAMETER, "单据已执行");
        if (t.details.isEmpty()) throw new ApiError(ApiError.BAD_PARAMETER, "单据没有商品明细");
        Map<String, BigDecimal> need = new LinkedHashMap<>();
        for (AttributeTransLine l : t.details) {
            BigDecimal onhand = BigDecimal.ZERO;
            for (String id : l.inventoryids) onhand = onhand.add(stockById(id).usable());
            String key = String.join(",", l.inventoryids);
            BigDecimal total = l.qty.add(need.getOrDefault(key, BigDecimal.ZERO));
            if (total.compareTo(onhand) > 0) {
                throw new ApiError(ApiError.BAD_PARAMETER, "商品" + sku(l.skucode).skuname + "可转移数量不足");
            }
            need.put(key, total);
        }
        for (AttributeTransLine l : t.details) {
            BigDecimal left = l.qty;
            for (String id : l.inventoryids) {
                Stock st = stockById(id);
                BigDecimal part = left.min(st.usable());
                if (part.signum() <= 0) continue;
                st.qty = st.qty.subtract(part);
                Stock target = new Stock();
                target.lotno = st.lotno;
                target.lotspec = st.lotspec;
                target.productdate = st.productdate;
                target.skucode = st.skucode;
                target.workshopcode = t.toworkshopcode;
                put(t.warehouseid, st.locationid, target, part);
                left = left.subtract(part);
            }
        }
        t.status = TRANS_EXECUTED;
        return null;
    }

    private AttributeTrans trans(Call call, String id) throws ApiError {
        String wh = call.warehouse().id;
        for (AttributeTrans t : transes) {
            if (t.id.equals(id) && t.warehouseid.equals(wh)) return t;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "单据不存在");
    }

    private Map<String, Object> transView(AttributeTrans t) throws ApiError {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("attributetransno", t.attributetransno);
        m.put("companyid", t.companyid);
        m.put("fromworkshopcode", t.fromworkshopcode);
        m.put("fromworkshopname", workshopName(t.fromworkshopcode));
        m.put("id", t.id);
        m.put("toworkshopcode", t.toworkshopcode);
        m.put("toworkshopname", workshopName(t.toworkshopcode));
        m.put("createdat", String.valueOf(t.createdat));
        m.put("createdby", t.createdby);
        m.put("status", t.status);
        m.put("statusname", t.status == TRANS_NEW ? "新建" : "已执行");
        m.put("companyname", company(t.companyid).name);
        m.put("createdbyname", t.createdbyname);
        return m;
    }

    // ---------------------------------------------------------------- stock

    /** Stock rows of the warehouse, optionally narrowed to a location, SKU and shop. */
    private List<Stock> stockOf(String wh, String locationId, String skucode, String shop) {
        List<Stock> list = new ArrayList<>();
        for (Stock st : seed.stock) {
            if (!st.warehouseid.equals(wh)) continue;
            if (locationId != null && !locationId.equals(st.locationid)) continue;
            if (skucode != null && !skucode.equals(st.skucode)) continue;
            if (!isEmpty(shop) && !shop.equals(st.workshopcode)) continue;
            list.add(st);
        }
        return list;
    }

    /** Takes qty of the SKU from the location's rows (of the shop and lot when given), oldest first. */
    private void take(String wh, String locationId, String skucode, String shop, String lotno, BigDecimal qty)
            throws ApiError {
        checkUsable(wh, locationId, skucode, shop, lotno, qty);
        BigDecimal left = qty;
        for (Stock st : stockOf(wh, locationId, skucode, shop)) {
            if (left.signum() == 0) break;
            if (lotno != null && !lotno.equals(st.lotno)) continue;
            BigDecimal part = left.min(st.usable());
            if (part.signum() <= 0) continue;
            st.qty = st.qty.subtract(part);
            left = left.subtract(part);
        }
    }

    /** Adds qty to the row on the location matching like's SKU, shop and lot, or to a new row. */
    private void put(String wh, String locationId, Stock like, BigDecimal qty) {
        for (Stock st : stockOf(wh, locationId, like.skucode, like.workshopcode)) {
            if (eq(st.lotno, like.lotno) && eq(st.productdate, like.productdate) && eq(st.workshopcode, like.workshopcode)) {
                st.qty = st.qty.add(qty);
                return;
            }
        }
        Stock st = new Stock();
        st.id = nextId("INV");
        st.warehouseid = wh;
        st.locationid = locationId;
        st.skucode = like.skucode;
        st.workshopcode = like.workshopcode;
        st.lotno = like.lotno;
        st.lotspec = like.lotspec;
        st.productdate = like.productdate;
        st.qty = qty;
        st.qtyallocated = BigDecimal.ZERO;
        seed.stock.add(st);
    }

    private Stock stockById(String id) {
        for (Stock st : seed.stock) {
            if (st.id.equals(id)) return st;
        }
        return null;
    }

    private static boolean hasLots(List<Stock> rows) {
        for (Stock st : rows) {
            if (!isEmpty(st.lotno)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- lookups

    private Sku sku(String skucode) throws ApiError {
        for (Sku s : seed.skus) {
            if (s.skucode.equals(skucode)) return s;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "商品不存在");
    }

    /** By SKU code, barcode or the barcode of its marked-down item. */
    private Sku skuByCode(String code) {
        for (Sku s : seed.skus) {
            if (s.skucode.equals(code) || s.barcode.equals(code) || code.equals(s.discountskucode)) return s;
        }
        return null;
    }

    private Location location(String wh, String id) throws ApiError {
        for (Location l : seed.locations) {
            if (l.id.equals(id) && l.warehouseid.equals(wh)) return l;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "储位不存在");
    }

    private Map<String, Object> locationModel(Location l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("locationcode", l.code);
        m.put("locationid", l.id);
        m.put("locationtype", l.locationtype);
        m.put("locationname", l.name);
        return m;
    }

    private Company company(String id) throws ApiError {
        for (Company c : seed.companies) {
            if (c.id.equals(id)) return c;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "货主不存在");
    }

    private String firstCompany(String wh) throws ApiError {
        for (Company c : seed.companies) {
            if (c.warehouses.contains(wh)) return c.id;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "当前仓库没有货主");
    }

    private Workshop workshop(String wh, String code) throws ApiError {
        for (Workshop w : seed.workshops) {
            if (w.workshopcode.equals(code) && w.warehouseid.equals(wh)) return w;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "门店不存在");
    }

    private String workshopName(String code) {
        if (code == null) return null;
        for (Workshop w : seed.workshops) {
            if (w.workshopcode.equals(code)) return w.workshopname;
        }
        return null;
    }

    private Department department(String code) throws ApiError {
        for (Department d : seed.departments) {
            if (d.departmentcode.equals(code)) return d;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "部门不存在");
    }

    private ReportType reportType(Integer type) throws ApiError {
        for (ReportType t : seed.reportTypes) {
            if (type != null && t.reporttype == type) return t;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "报损类型不存在");
    }

    private ReceiveType receiveType(Integer type) throws ApiError {
        for (ReceiveType t : seed.receiveTypes) {
            if (type != null && t.receivetype == type) return t;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "领用类型不存在");
    }

    private void activityType(ReceiveType parent, int type) throws ApiError {
        for (ActivityType t : seed.activityTypes) {
            if (t.parentid == parent.id && t.activitytype == type) return;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "活动/场景类型不存在");
    }

    private String activityName(int type) {
        for (ActivityType t : seed.activityTypes) {
            if (t.activitytype == type) return t.activitytypename;
        }
        return null;
    }

    // ---------------------------------------------------------------- state, as tests read it

    /** Pick status (1 waiting, 2 picked, 3 with a difference) of each task of the group. */
    public List<Integer> pickStatuses(String taskGroupId) {
        List<Integer> list = new ArrayList<>();
        for (PickGroup g : seed.pickGroups) {
            if (!g.taskgroupid.equals(taskGroupId)) continue;
            for (PickTask t : g.tasks) list.add(t.pickstatus);
        }
        return list;
    }

    /** Status (0 open, 1 executed, 2 submitted to approval) of each requisition, oldest first. */
    public List<Integer> receiveStatuses() {
        return statuses(receives);
    }

    /** Status (0 open, 1 executed, 2 submitted to approval) of each loss report, oldest first. */
    public List<Integer> reportStatuses() {
        return statuses(reports);
    }

    /** Whether each price tag order is closed, oldest first. */
    public List<Boolean> priceTagsClosed() {
        List<Boolean> list = new ArrayList<>();
        for (PriceTagOrder o : priceTags) list.add(o.closed);
        return list;
    }

    /** The price on the SKU's shelf tag, as plain text. */
    public String shelfPrice(String skucode) {
        for (Sku s : seed.skus) {
            if (s.skucode.equals(skucode)) return num(s.price);
        }
        return null;
    }

    private static List<Integer> statuses(List<Adjustment> orders) {
        List<Integer> list = new ArrayList<>();
        for (Adjustment a : orders) list.add(a.status);
        return list;
    }

    /** Quantity of the SKU on the location (by code), over all shops and lots, as plain text. */
    public String stockQty(String wh, String locationCode, String skucode) {
        return stockQty(wh, locationCode, skucode, null);
    }

    /** Quantity of the SKU on the location (by code) held by the shop (all shops when null). */
    public String stockQty(String wh, String locationCode, String skucode, String shop) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Stock st : seed.stock) {
            if (!st.warehouseid.equals(wh) || !st.skucode.equals(skucode)) continue;
            if (shop != null && !shop.equals(st.workshopcode)) continue;
            for (Location l : seed.locations) {
                if (l.id.equals(st.locationid) && l.code.equals(locationCode)) sum = sum.add(st.qty);
            }
        }
        return num(sum);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The body's warehouseid when sent, checked against the header's warehouse (with a shorter
     * message than Values.warehouseOf).
     */
    private static String warehouseOf(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String body = call.str("warehouseid");
        if (!isEmpty(body) && !body.equals(wh)) throw new ApiError(ApiError.BAD_PARAMETER, "仓库不一致");
        return wh;
    }

    private String nextId(String prefix) {
        return prefix + (seq++);
    }

    private String orderNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", seq++);
    }

    /** Not Values.eq: an empty string counts as null. */
    private static boolean eq(Object a, Object b) {
        if (a instanceof String && ((String) a).isEmpty()) a = null;
        if (b instanceof String && ((String) b).isEmpty()) b = null;
        return a == null ? b == null : a.equals(b);
    }
}
