// Stand-in for the WMS back end: the in-warehouse paths of replenishment, inventory query, move
// tasks, fast move (by product and by whole location), processing orders and recyclable material
// recovery, all working on one stock state (per warehouse, company, location, LPN, SKU and lot).
// Seed: stubs/data/seed-inwarehouse.json. Shared paths the same screens call (company and workshop
// lists, judeskuvalidity) are answered by StoreRoutes and OutboundRoutes.
package standin.wms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
import static standin.wms.Values.page;
import static standin.wms.Values.positive;
import static standin.wms.Values.result;
import static standin.wms.Values.totalPages;
import static standin.wms.Values.userName;
import static standin.wms.Values.warehouseOf;

public class InwarehouseRoutes implements Routes {

    /** A business rule refuses the request; the message says which. */
    static final int REFUSED = 118000001;
    /** Codes the app's move and replenish screens answer with a dialog. */
    static final int TASK_CANCELLED = 118040009;
    static final int TASK_DONE = 118040010;
    static final int CONFIRM_SPEC = 118170001;

    static final int STATUS_TODO = 3;
    static final int STATUS_DONE = 4;

    static final int LOCATION_PICK = 3;

    // ---------------------------------------------------------------- seed / state

    static class Seed {
        List<Company> companies = new ArrayList<>();
        List<Sku> skus = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
        List<PickFace> pickfaces = new ArrayList<>();
        List<Stock> stock = new ArrayList<>();
        List<String> stocktakePeriodWarehouses = new ArrayList<>();
        List<ReplenishGroup> replenishGroups = new ArrayList<>();
        List<MoveGroup> moveGroups = new ArrayList<>();
        List<Bom> boms = new ArrayList<>();
        List<RecycleType> recycleTypes = new ArrayList<>();
        List<Hub> deliveryHubs = new ArrayList<>();
    }

    static class Company {
        String id;
        String code;
        String name;
    }

    static class Sku {
        String skucode;
        String barcode;
        String skuname;
        String unit;
        boolean standard;
        boolean isweighing;
        boolean issetlotno;
        boolean isshelflifemanagement;
        int shelflife;
        String numberperpiece;
        String numberperpiecename;
        BigDecimal weight = BigDecimal.ZERO;
        BigDecimal cube = BigDecimal.ZERO;
    }

    static class Location {
        String id;
        String warehouseid;
        String code;
        String name;
        int locationtype;
    }

    /** The pick face (分配库位) of a SKU. */
    static class PickFace {
        String warehouseid;
        String companyid;
        String skucode;
        String locationcode;
    }

    static class Stock {
        String id;
        String warehouseid;
        String companyid;
        String locationcode;
        String lpncode;
        String skucode;
        String lotno;
        String produceddate;
        BigDecimal qtyonhand = BigDecimal.ZERO;
        BigDecimal qtyallocated = BigDecimal.ZERO;
    }

    static class ReplenishGroup {
        String taskgroupid;
        String taskgroupno;
        String replotno;
        String warehouseid;
        int sourcetype;
        /** User id of the picker who received the group; null while open. */
        String receivedby;
        List<ReplenishTask> tasks = new ArrayList<>();
    }

    static class ReplenishTask {
        String id;
        String taskno;
        String companyid;
        String skucode;
        String fromlocationcode;
        /** One lot, several separated by commas, or empty for any lot. */
        String fromlotno;
        String tolocationcode;
        String parenttaskid;
        /** 0 a location, 1 a container as target. */
        int taskchannel;
        BigDecimal qty;
        BigDecimal qtycompleted;
        int status = STATUS_TODO;
        /** Stock reserved for the task by allocateqty. */
        transient List<Part> allocated = new ArrayList<>();
    }

    static class MoveGroup {
        String taskgroupid;
        String groupno;
        String sourceno;
        String warehouseid;
        int tasksourcetype;
        String tasksourcename;
        String createby;
        long createtime;
        String receivedby;
        List<MoveTask> tasks = new ArrayList<>();
    }

    static class MoveTask {
        String taskid;
        String companyid;
        String skucode;
        String fromlocationcode;
        String fromlotno;
        String tolocationcode;
        BigDecimal qty;
        boolean alloweditqty;
        int status = STATUS_TODO;
    }

    /** A processing plan: materials consumed and end products made per unit (bomtype 4: free quantities). */
    static class Bom {
        String bomcode;
        String bomdesc;
        int bomtype;
        String isnumbom;
        String warehouseid;
        String companyid;
        String workshopcode;
        String materiallocationcode;
        String productlocationcode;
        List<Line> materials = new ArrayList<>();
        List<Line> products = new ArrayList<>();
        /** A batch set up in advance (bomtype 4); executed or cancelled from the PDA. */
        Batch initialized;
    }

    static class Line {
        String skucode;
        BigDecimal number;

        Line() {
        }

        Line(String skucode, BigDecimal number) {
            this.skucode = skucode;
            this.number = number;
        }
    }

    static class Batch {
        String id;
        List<Line> materials = new ArrayList<>();
        List<Line> products = new ArrayList<>();
    }

    static class RecycleType {
        String lpnusetype;
        String name;
    }

    static class Hub {
        String id;
        String code;
        String name;
        String warehouseid;
    }

    /** One recyclable-material return: so many units of one type brought back from a store. */
    static class Recycled {
        String id;
        String warehouseid;
        String deliveryhubid;
        String lpnusetype;
        int qty;
        String createby;
        long createtime;
    }

    /** One executed processing run. */
    static class ProcessRun {
        String id;
        String warehouseid;
        String bomcode;
        String lotno;
        String createby;
        long createtime;
        List<Line> materials = new ArrayList<>();
        List<Line> products = new ArrayList<>();
    }

    /** A quantity taken from (or reserved on) one stock row. */
    static class Part {
        final Stock stock;
        final BigDecimal qty;

        Part(Stock stock, BigDecimal qty) {
            this.stock = stock;
            this.qty = qty;
        }
    }

    private Seed seed;
    private int nextStockId = 1;
    private int nextRecordId = 1;
    final List<Recycled> recycled = new ArrayList<>();
    final List<ProcessRun> processRuns = new ArrayList<>();

    @Override
    public void register(WmsServer s) {
        seed = s.seed("inwarehouse", Seed.class);
        for (ReplenishGroup g : seed.replenishGroups) {
            for (ReplenishTask t : g.tasks) t.allocated = new ArrayList<>();
        }
        // replenishment
        s.post("/api/wms-inv-hub/replenishment/gettaskvo", this::replenishReceive);
        s.post("/api/wms-inv-hub/replenishment/gettaskdetails", this::replenishDetails);
        s.post("/api/wms-inv-hub/replenishment/validlpnorlocation", this::replenishCheckTarget);
        s.post("/api/wms-inv-hub/repplan/allocateqty", this::replenishAllocate);
        s.post("/api/wms-inv-hub/replenishment/finishtask", this::replenishFinish);
        // inventory query
        s.post("/api/wms-inventory-hub/inventoryquery/searchinventroys", this::searchStock);
        s.post("/api/wms-inv-center/stocktakebatchweb/isstocktakeperiod", this::isStocktakePeriod);
        // move tasks
        s.post("/api/wms-inv-center/move/receivetasksurvey", this::moveSurvey);
        s.post("/api/wms-inv-center/move/showenablereceivetaskgroups", this::moveGroups);
        s.post("/api/wms-inv-center/move/receivetasks", this::moveReceive);
        s.post("/api/wms-inv-center/move/receivetaskdetails", this::moveDetails);
        s.post("/api/wms-inv-center/move/finishtask", this::moveFinish);
        // fast move
        s.post("/api/wms-inv-center/move/checklocationtype", this::checkLocation);
        s.post("/api/wms-inv-center/move/queryskuinfo", this::skuInfo);
        s.post("/api/wms-inv-center/move/skumove/skuavailabletotal", this::skuAvailable);
        s.post("/api/wms-inv-center/move/skumove/executemove", this::moveByProduct);
        s.post("/api/wms-inv-center/move/wholemove/inventorylist", this::locationInventory);
        s.post("/api/wms-inv-center/move/wholemove/executewholemove", this::moveWholeLocation);
        // processing
        s.post("/api/wms-inv-center/process/getprocessplanpda", this::processPlans);
        s.post("/api/wms-inv-center/process/gettargetproductprocessplanpda", this::processPlansOfProduct);
        s.post("/api/wms-inv-center/process/getprocessplandetailpda", this::processDetail);
        s.post("/api/wms-inv-center/process/getinitializationprocesspda", this::processInitialized);
        s.post("/api/wms-inv-center/process/getmaterialdetailpda", this::processMaterials);
        s.post("/api/wms-inv-center/process/getproductdetailpda", this::processProducts);
        s.post("/api/wms-inv-center/process/pdavalidityprocesssku", this::processCheckMaterial);
        s.post("/api/wms-inv-center/process/executeprocessappointplanpda", this::processExecute);
        s.post("/api/wms-inv-center/process/executeconfigprocesspda", this::processExecuteInitialized);
        s.post("/api/wms-inv-center/process/abolishprocesspda", this::processCancel);
        // recyclable material recovery
        s.post("/api/wms-mst-center/recyclelpnhistory/queryrecycletype", this::recycleTypes);
        s.post("/api/wms-mst-center/deliveryhub/listselectorpda", this::hubs);
        s.post("/api/wms-mst-center/recyclelpnhistory/pdacreate", this::recycleCreate);
    }

    // ---------------------------------------------------------------- replenishment

    /**
     * {warehouseid, loginuser[, retrievevalue]} -> ReplenishReceiveTask: the group this user already
     * works on, else the next open one (or the one whose group no, lot no or task no was scanned),
     * which is then received by the user. Null data when there is none.
     */
    private Object replenishReceive(Call call) throws ApiError {
        String wh = warehouseOf(call);
        String user = call.user().id;
        String value = call.str("retrievevalue");
        ReplenishGroup found = null;
        if (!isEmpty(value)) {
            for (ReplenishGroup g : seed.replenishGroups) {
                if (!g.warehouseid.equals(wh) || groupDone(g)) continue;
                boolean match = value.equals(g.taskgroupno) || value.equals(g.replotno) || value.equals(g.taskgroupid);
                for (ReplenishTask t : g.tasks) match |= value.equals(t.taskno);
                if (match) {
                    found = g;
                    break;
                }
            }
            if (found == null) return null;
            if (found.receivedby != null && !found.receivedby.equals(user)) {
                throw new ApiError(REFUSED, "补货任务" + found.taskgroupno + "已被" + userName(call, found.receivedby) + "领取");
            }
        } else {
            for (ReplenishGroup g : seed.replenishGroups) {
                if (g.warehouseid.equals(wh) && !groupDone(g) && user.equals(g.receivedby)) {
                    found = g;
                    break;
                }
            }
            if (found == null) {
                for (ReplenishGroup g : seed.replenishGroups) {
                    if (g.warehouseid.equals(wh) && !groupDone(g) && g.receivedby == null) {
                        found = g;
                        break;
                    }
                }
            }
            if (found == null) return null;
        }
        found.receivedby = user;
        Set<String> kinds = new LinkedHashSet<>();
        BigDecimal count = BigDecimal.ZERO;
        BigDecimal cube = BigDecimal.ZERO;
        BigDecimal weight = BigDecimal.ZERO;
        int todo = 0;
        for (ReplenishTask t : found.tasks) {
            Sku sku = sku(t.skucode);
            kinds.add(t.skucode);
            count = count.add(t.qty);
            cube = cube.add(t.qty.multiply(sku.cube));
            weight = weight.add(t.qty.multiply(sku.weight));
            if (t.status == STATUS_TODO) todo++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", todo);
        m.put("taskcount", found.tasks.size());
        m.put("replotno", found.replotno);
        m.put("taskgroupno", found.taskgroupno);
        m.put("taskgroupid", found.taskgroupid);
        m.put("skukindcount", kinds.size());
        m.put("skucount", num(count));
        m.put("skucubetotal", num(cube.setScale(4, RoundingMode.HALF_UP)));
        m.put("skuweighttotal", num(weight.setScale(2, RoundingMode.HALF_UP)));
        m.put("sourcetype", found.sourcetype);
        return m;
    }

    /**
     * {taskgroupid, pageindex, pagesize[, status]} -> ReplenishDetailDataList: a page of the group's
     * tasks (only those in status when given) with the group's counts.
     */
    private Object replenishDetails(Call call) throws ApiError {
        String wh = warehouseOf(call);
        ReplenishGroup g = replenishGroup(wh, call.required("taskgroupid"));
        String status = call.str("status");
        List<ReplenishTask> tasks = new ArrayList<>();
        int finished = 0;
        for (ReplenishTask t : g.tasks) {
            if (t.status == STATUS_DONE) finished++;
            if (isEmpty(status) || status.equals(String.valueOf(t.status))) tasks.add(t);
        }
        int size = intParam(call, "pagesize", 20);
        int index = intParam(call, "pageindex", 1);
        List<Object> rows = new ArrayList<>();
        for (ReplenishTask t : page(tasks, index, size)) rows.add(replenishTaskBean(wh, g, t));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("finishedcount", finished);
        m.put("replotno", g.replotno);
        m.put("taskgroupid", g.taskgroupid);
        m.put("taskgroupno", g.taskgroupno);
        m.put("tasks", rows);
        m.put("total", tasks.size());
        m.put("totalpage", totalPages(tasks.size(), size));
        m.put("taskcount", g.tasks.size());
        m.put("sourcetype", g.sourcetype);
        return m;
    }

    private Map<String, Object> replenishTaskBean(String wh, ReplenishGroup g, ReplenishTask t) {
        Sku sku = sku(t.skucode);
        Location from = location(wh, t.fromlocationcode);
        Location to = location(wh, t.tolocationcode);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fromlocationcode", t.fromlocationcode);
        m.put("fromlocationid", from == null ? null : from.id);
        m.put("fromlotno", t.fromlotno);
        m.put("id", t.id);
        m.put("qty", num(t.qty));
        m.put("qtycompleted", t.qtycompleted == null ? null : num(t.qtycompleted));
        m.put("skucode", t.skucode);
        m.put("skuname", sku.skuname);
        m.put("status", t.status);
        m.put("taskno", t.taskno);
        m.put("tolocationcode", t.tolocationcode);
        m.put("tolocationid", to == null ? null : to.id);
        m.put("unit", sku.unit);
        m.put("standard", sku.standard);
        m.put("fromlocationtype", from == null ? null : from.locationtype);
        m.put("parenttaskid", t.parenttaskid);
        m.put("numberperpiece", sku.numberperpiece);
        m.put("barcode", sku.barcode);
        m.put("fromlocationname", from == null ? null : from.name);
        m.put("taskchannel", t.taskchannel);
        m.put("sourcetype", g.sourcetype);
        return m;
    }

    /** {tolpnorlocationcode, taskid, loginuser}: the scanned target must be the task's target. */
    private Object replenishCheckTarget(Call call) throws ApiError {
        String wh = call.warehouse().id;
        ReplenishTask t = receivedReplenishTask(call, wh, call.required("taskid"));
        checkReplenishTarget(wh, t, call.required("tolpnorlocationcode"));
        return result(1);
    }

    private void checkReplenishTarget(String wh, ReplenishTask t, String code) throws ApiError {
        if (!code.equals(t.tolocationcode)) {
            throw new ApiError(REFUSED, (t.taskchannel == 1 ? "目标容器" : "目标库位") + "应为" + t.tolocationcode);
        }
        if (t.taskchannel != 1 && location(wh, code) == null) {
            throw new ApiError(REFUSED, "库位" + code + "不存在");
        }
    }

    /**
     * {taskid, loginuser, tolpnorlocationcode, qtycompleted}: reserves that quantity on the task's
     * source location (replacing an earlier reservation); result 0 when there is not enough stock.
     */
    private Object replenishAllocate(Call call) throws ApiError {
        String wh = call.warehouse().id;
        ReplenishTask t = receivedReplenishTask(call, wh, call.required("taskid"));
        BigDecimal qty = positive(call, "qtycompleted");
        release(t.allocated);
        List<Stock> rows = replenishSource(wh, t);
        if (available(rows).compareTo(qty) < 0) return result(0);
        for (Part p : fifo(rows, qty)) {
            p.stock.qtyallocated = p.stock.qtyallocated.add(p.qty);
            t.allocated.add(p);
        }
        return result(1);
    }

    /**
     * {tolpnorlocationcode, qtycompleted, taskid, loginuser}: moves the quantity from the task's
     * source location and lot to its target and closes the task.
     */
    private Object replenishFinish(Call call) throws ApiError {
        String wh = call.warehouse().id;
        ReplenishTask t = receivedReplenishTask(call, wh, call.required("taskid"));
        checkReplenishTarget(wh, t, call.required("tolpnorlocationcode"));
        BigDecimal qty = positive(call, "qtycompleted");
        // A target container (channel 1) is filled on the SKU's pick face and keeps the goods under its LPN.
        String toLocation = t.tolocationcode;
        String toLpn = null;
        if (t.taskchannel == 1) {
            PickFace pf = pickFaceOf(wh, t.companyid, t.skucode);
            if (pf == null) throw new ApiError(REFUSED, "商品" + t.skucode + "没有拣选面");
            toLocation = pf.locationcode;
            toLpn = t.tolocationcode;
        }
        release(t.allocated);
        List<Stock> rows = replenishSource(wh, t);
        if (available(rows).compareTo(qty) < 0) {
            throw new ApiError(REFUSED, "来源库位" + t.fromlocationcode + "可用库存不足" + num(qty));
        }
        for (Part p : fifo(rows, qty)) {
            take(p);
            put(p.stock, toLocation, toLpn, p.qty, null);
        }
        t.qtycompleted = qty;
        t.status = STATUS_DONE;
        return result(1);
    }

    private ReplenishTask receivedReplenishTask(Call call, String wh, String taskId) throws ApiError {
        for (ReplenishGroup g : seed.replenishGroups) {
            if (!g.warehouseid.equals(wh)) continue;
            for (ReplenishTask t : g.tasks) {
                if (!t.id.equals(taskId)) continue;
                if (g.receivedby == null || !g.receivedby.equals(call.user().id)) {
                    throw new ApiError(TASK_CANCELLED, "补货任务" + g.taskgroupno + "未被您领取，请重新领取任务");
                }
                if (t.status == STATUS_DONE) {
                    throw new ApiError(TASK_DONE, "补货任务" + t.taskno + "已完成，继续下一个任务");
                }
                return t;
            }
        }
        throw new ApiError(TASK_CANCELLED, "补货任务不存在或已取消");
    }

    private List<Stock> replenishSource(String wh, ReplenishTask t) {
        List<Stock> rows = new ArrayList<>();
        for (Stock s : stockAt(wh, t.companyid, t.fromlocationcode, t.skucode)) {
            if (isEmpty(t.fromlotno) || lots(t.fromlotno).contains(s.lotno)) rows.add(s);
        }
        return rows;
    }

    private ReplenishGroup replenishGroup(String wh, String id) throws ApiError {
        for (ReplenishGroup g : seed.replenishGroups) {
            if (g.warehouseid.equals(wh) && g.taskgroupid.equals(id)) return g;
        }
        throw new ApiError(REFUSED, "补货任务组不存在");
    }

    private static boolean groupDone(ReplenishGroup g) {
        for (ReplenishTask t : g.tasks) {
            if (t.status != STATUS_DONE) return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- inventory query

    /**
     * StockSearchReq {pageindex, warehouseid, skucode, skuname[, locationcode][, lpncode]} ->
     * StockSearchData: the stock rows with quantity on hand, 10 a page.
     */
    private Object searchStock(Call call) throws ApiError {
        String wh = warehouseOf(call);
        String code = call.str("skucode");
        String name = call.str("skuname");
        String location = call.str("locationcode");
        String lpn = call.str("lpncode");
        List<Stock> found = new ArrayList<>();
        for (Stock s : seed.stock) {
            if (!s.warehouseid.equals(wh) || s.qtyonhand.signum() <= 0) continue;
            Sku sku = sku(s.skucode);
            if (!isEmpty(code) && !code.equals(sku.skucode) && !code.equals(sku.barcode)) continue;
            if (!isEmpty(name) && !sku.skuname.contains(name)) continue;
            if (!isEmpty(location) && !location.equals(s.locationcode)) continue;
            if (!isEmpty(lpn) && !lpn.equals(s.lpncode)) continue;
            found.add(s);
        }
        int index = intParam(call, "pageindex", 1);
        List<Object> rows = new ArrayList<>();
        WmsState.Warehouse w = call.state.warehouse(wh);
        for (Stock s : page(found, index, 10)) {
            Sku sku = sku(s.skucode);
            Location l = location(wh, s.locationcode);
            PickFace pf = pickFaceOf(wh, s.companyid, s.skucode);
            Location alloc = pf == null ? null : location(wh, pf.locationcode);
            Company c = company(s.companyid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("companycode", c == null ? s.companyid : c.code);
            m.put("companyid", s.companyid);
            m.put("companyname", c == null ? null : c.name);
            m.put("id", s.id);
            m.put("locationcode", s.locationcode);
            m.put("locationId", l == null ? null : l.id);
            m.put("lotno", s.lotno);
            m.put("qtyonhand", num(s.qtyonhand));
            m.put("skucode", s.skucode);
            m.put("skuname", sku.skuname);
            m.put("skuunit", sku.unit);
            m.put("useableqty", num(s.qtyonhand.subtract(s.qtyallocated)));
            m.put("warehousecode", w.code);
            m.put("warehouseid", wh);
            m.put("warehousename", w.name);
            m.put("produceddate", s.produceddate);
            m.put("alloclocationid", alloc == null ? null : alloc.id);
            m.put("alloclocationcode", alloc == null ? null : alloc.code);
            m.put("locationname", l == null ? null : l.name);
            m.put("lpncode", s.lpncode);
            m.put("packageconfiguration", isEmpty(sku.numberperpiece) ? null
                    : sku.numberperpiece + sku.unit + "/" + sku.numberperpiecename);
            m.put("barcode", sku.barcode);
            rows.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageindex", index);
        data.put("rows", rows);
        data.put("total", found.size());
        data.put("totalpage", totalPages(found.size(), 10));
        return data;
    }

    /** {} -> true while the warehouse is in a full stocktake (大盘), when stock may not be queried. */
    private Object isStocktakePeriod(Call call) throws ApiError {
        return seed.stocktakePeriodWarehouses.contains(call.warehouse().id);
    }

    // ---------------------------------------------------------------- move tasks

    /** {} -> {list: [MoveTaskCategoryModel]}: groups this user may receive, counted per source type. */
    private Object moveSurvey(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Map<Integer, Map<String, Object>> byType = new LinkedHashMap<>();
        for (MoveGroup g : seed.moveGroups) {
            if (!g.warehouseid.equals(wh)) continue;
            Map<String, Object> c = byType.get(g.tasksourcetype);
            if (c == null) {
                c = new LinkedHashMap<>();
                c.put("taskgroupcount", 0);
                c.put("tasksourcename", g.tasksourcename);
                c.put("tasksourcetype", g.tasksourcetype);
                byType.put(g.tasksourcetype, c);
            }
            if (receivable(call, g)) c.put("taskgroupcount", (Integer) c.get("taskgroupcount") + 1);
        }
        return map("list", new ArrayList<>(byType.values()));
    }

    /** {tasksourcetype} -> {list: [MoveTaskListModel]}: the groups of that type this user may receive. */
    private Object moveGroups(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String type = call.required("tasksourcetype");
        List<Object> list = new ArrayList<>();
        for (MoveGroup g : seed.moveGroups) {
            if (!g.warehouseid.equals(wh) || !type.equals(String.valueOf(g.tasksourcetype)) || !receivable(call, g)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("createby", g.createby);
            m.put("createtime", g.createtime);
            m.put("groupno", g.groupno);
            m.put("sourceno", g.sourceno);
            m.put("taskgroupid", g.taskgroupid);
            list.add(m);
        }
        return map("list", list);
    }

    /**
     * {taskgroupid} or {retrievevalue: group no, source no or group id} -> MoveTaskToDoModel with the
     * group's open tasks; the group is then received by the user. Null data when nothing matches.
     */
    private Object moveReceive(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String id = call.str("taskgroupid");
        String value = call.str("retrievevalue");
        if (isEmpty(id) && isEmpty(value)) throw new ApiError(ApiError.BAD_PARAMETER, "请输入任务号");
        MoveGroup found = null;
        for (MoveGroup g : seed.moveGroups) {
            if (!g.warehouseid.equals(wh)) continue;
            if (!isEmpty(id) ? id.equals(g.taskgroupid)
                    : value.equals(g.groupno) || value.equals(g.sourceno) || value.equals(g.taskgroupid)) {
                found = g;
                break;
            }
        }
        if (found == null) return null;
        if (moveDone(found)) throw new ApiError(REFUSED, "移库任务" + found.groupno + "已完成");
        if (found.receivedby != null && !found.receivedby.equals(call.user().id)) {
            throw new ApiError(REFUSED, "移库任务" + found.groupno + "已被" + userName(call, found.receivedby) + "领取");
        }
        found.receivedby = call.user().id;
        return moveTodo(wh, found);
    }

    /** {taskgroupid, pageindex} -> MoveTaskToDoModel with a page (10) of all the group's tasks. */
    private Object moveDetails(Call call) throws ApiError {
        String wh = call.warehouse().id;
        MoveGroup g = moveGroup(wh, call.required("taskgroupid"));
        int index = intParam(call, "pageindex", 1);
        List<Object> details = new ArrayList<>();
        for (MoveTask t : page(g.tasks, index, 10)) details.add(moveTaskBean(wh, t));
        return moveModel(g, details, g.tasks.size(), totalPages(g.tasks.size(), 10));
    }

    /**
     * {lpnnoorlocationcode, moveqty, taskid, isverifyspec} -> MoveTaskToDoModel with the group's open
     * tasks left: moves the quantity from the task's source location and lot to the scanned location,
     * which the done task keeps as its target.
     */
    private Object moveFinish(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String taskId = call.required("taskid");
        MoveGroup group = null;
        MoveTask task = null;
        for (MoveGroup g : seed.moveGroups) {
            if (!g.warehouseid.equals(wh)) continue;
            for (MoveTask t : g.tasks) {
                if (t.taskid.equals(taskId)) {
                    group = g;
                    task = t;
                }
            }
        }
        if (task == null || !call.user().id.equals(group.receivedby)) {
            throw new ApiError(TASK_CANCELLED, "移库任务不存在或未被您领取");
        }
        if (task.status == STATUS_DONE) {
            throw new ApiError(TASK_DONE, "该移库任务已完成，继续下一个任务");
        }
        String target = call.required("lpnnoorlocationcode");
        Location to = existingLocation(wh, target);
        if (target.equals(task.fromlocationcode)) throw new ApiError(REFUSED, "移入库位不能与移出库位相同");
        BigDecimal qty = positive(call, "moveqty");
        if (!"false".equals(call.str("isverifyspec"))) checkSpec(wh, to, task.skucode);
        List<Stock> rows = new ArrayList<>();
        for (Stock s : stockAt(wh, task.companyid, task.fromlocationcode, task.skucode)) {
            if (isEmpty(task.fromlotno) || task.fromlotno.equals(s.lotno)) rows.add(s);
        }
        if (available(rows).compareTo(qty) < 0) {
            throw new ApiError(REFUSED, "移出库位" + task.fromlocationcode + "可用库存不足" + num(qty));
        }
        for (Part p : fifo(rows, qty)) {
            take(p);
            put(p.stock, to.code, null, p.qty, null);
        }
        task.qty = qty;
        task.tolocationcode = to.code;
        task.status = STATUS_DONE;
        return moveTodo(wh, group);
    }

    private Map<String, Object> moveTodo(String wh, MoveGroup g) {
        List<Object> details = new ArrayList<>();
        for (MoveTask t : g.tasks) {
            if (t.status == STATUS_TODO) details.add(moveTaskBean(wh, t));
        }
        return moveModel(g, details, details.size(), 1);
    }

    private Map<String, Object> moveModel(MoveGroup g, List<Object> details, int total, int totalPage) {
        int finished = 0;
        for (MoveTask t : g.tasks) {
            if (t.status == STATUS_DONE) finished++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("details", details);
        m.put("finishedcount", finished);
        m.put("taskcount", g.tasks.size());
        m.put("taskgroupid", g.taskgroupid);
        m.put("taskgroupno", g.groupno);
        m.put("tasksourcename", g.tasksourcename);
        m.put("tasksourcetype", g.tasksourcetype);
        m.put("total", total);
        m.put("totalpage", totalPage);
        return m;
    }

    private Map<String, Object> moveTaskBean(String wh, MoveTask t) {
        Sku sku = sku(t.skucode);
        Location from = location(wh, t.fromlocationcode);
        Location to = location(wh, t.tolocationcode);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("barcode", sku.barcode);
        m.put("fromlocationcode", t.fromlocationcode);
        m.put("fromlocationid", from == null ? null : from.id);
        m.put("fromlocationtype", from == null ? null : from.locationtype);
        m.put("fromlotno", t.fromlotno);
        m.put("numberperpiece", isEmpty(sku.numberperpiece) ? null : Integer.valueOf(sku.numberperpiece));
        m.put("qty", num(t.qty));
        m.put("skucode", t.skucode);
        m.put("skuname", sku.skuname);
        m.put("standard", sku.standard);
        m.put("status", t.status);
        m.put("taskid", t.taskid);
        m.put("tolocationcode", t.tolocationcode);
        m.put("unit", sku.unit);
        m.put("alloweditqty", t.alloweditqty);
        m.put("fromlocationname", from == null ? t.fromlocationcode : from.name);
        m.put("tolocationname", to == null ? t.tolocationcode : to.name);
        return m;
    }

    private boolean receivable(Call call, MoveGroup g) {
        return !moveDone(g) && (g.receivedby == null || g.receivedby.equals(call.user().id));
    }

    private static boolean moveDone(MoveGroup g) {
        for (MoveTask t : g.tasks) {
            if (t.status != STATUS_DONE) return false;
        }
        return true;
    }

    private MoveGroup moveGroup(String wh, String id) throws ApiError {
        for (MoveGroup g : seed.moveGroups) {
            if (g.warehouseid.equals(wh) && g.taskgroupid.equals(id)) return g;
        }
        throw new ApiError(REFUSED, "移库任务组不存在");
    }

    // ---------------------------------------------------------------- fast move

    /** {isfromlocation, locationcode, movetasktype} -> LocationBean {code, id, name, locationtype}. */
    private Object checkLocation(Call call) throws ApiError {
        Location l = existingLocation(call.warehouse().id, call.required("locationcode"));
        return locationBean(l);
    }

    /**
     * {companyid, skuorbarcode} -> SkuInfo: the product with its available quantity in the
     * warehouse and its pick face.
     */
    private Object skuInfo(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String company = call.required("companyid");
        Sku sku = skuByCode(call.required("skuorbarcode"));
        List<Stock> rows = new ArrayList<>();
        for (Stock s : seed.stock) {
            if (s.warehouseid.equals(wh) && company.equals(s.companyid) && s.skucode.equals(sku.skucode)) rows.add(s);
        }
        return skuInfoBean(wh, company, sku, available(rows));
    }

    /**
     * {companyid, skuorbarcode, locationcode, movetasktype[, productdate]} -> SkuInfo with the
     * quantity that can be moved from that location (of that production date when given).
     */
    private Object skuAvailable(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String company = call.required("companyid");
        String code = call.str("skuorbarcode");
        if (isEmpty(code)) throw new ApiError(ApiError.BAD_PARAMETER, "请先扫描商品");
        Sku sku = skuByCode(code);
        Location l = existingLocation(wh, call.required("locationcode"));
        String date = call.str("productdate");
        List<Stock> rows = new ArrayList<>();
        for (Stock s : stockAt(wh, company, l.code, sku.skucode)) {
            if (isEmpty(date) || date.equals(s.produceddate)) rows.add(s);
        }
        BigDecimal qty = available(rows);
        if (qty.signum() <= 0) {
            throw new ApiError(REFUSED, "库位" + l.code + "没有" + sku.skuname + "的可用库存");
        }
        return skuInfoBean(wh, company, sku, qty);
    }

    /**
     * {companyid, fromlocationcode, skucode, movetasktype, qtymove, tolocationcode[, newproducedate],
     * isverifyspec}: moves the quantity (oldest lots first); the moved stock takes newproducedate
     * as its production date when one was collected.
     */
    private Object moveByProduct(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String company = call.required("companyid");
        Sku sku = skuByCode(call.required("skucode"));
        Location from = existingLocation(wh, call.required("fromlocationcode"));
        Location to = existingLocation(wh, call.required("tolocationcode"));
        if (from.code.equals(to.code)) throw new ApiError(REFUSED, "目标库位不能与来源库位相同");
        BigDecimal qty = positive(call, "qtymove");
        if (!"false".equals(call.str("isverifyspec"))) checkSpec(wh, to, sku.skucode);
        List<Stock> rows = stockAt(wh, company, from.code, sku.skucode);
        if (available(rows).compareTo(qty) < 0) {
            throw new ApiError(REFUSED, "来源库位" + from.code + "可用库存不足" + num(qty));
        }
        String date = call.str("newproducedate");
        for (Part p : fifo(rows, qty)) {
            take(p);
            put(p.stock, to.code, null, p.qty, isEmpty(date) ? null : date);
        }
        return null;
    }

    /**
     * {warehouseid, companyid, locationcode} -> InventoryListBean: the company's stock on the
     * location; a whole move is refused while any of it is reserved.
     */
    private Object locationInventory(Call call) throws ApiError {
        String wh = warehouseOf(call);
        String company = call.required("companyid");
        Location l = existingLocation(wh, call.required("locationcode"));
        List<Object> list = new ArrayList<>();
        boolean reserved = false;
        for (Stock s : stockAt(wh, company, l.code, null)) {
            Sku sku = sku(s.skucode);
            reserved |= s.qtyallocated.signum() > 0;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s.id);
            m.put("issetlotno", sku.issetlotno);
            m.put("isshelflifemanagement", sku.isshelflifemanagement);
            m.put("lotno", s.lotno);
            m.put("qtyallocated", num(s.qtyallocated));
            m.put("qtyonhand", num(s.qtyonhand));
            m.put("shelflife", String.valueOf(sku.shelflife));
            m.put("skucode", sku.skucode);
            m.put("barcode", sku.barcode);
            m.put("skuname", sku.skuname);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("inventorys", list);
        m.put("notallowmove", reserved);
        m.put("notallowmovedesc", reserved ? "库位" + l.code + "有已占用的库存，不能整库位移动" : "");
        return m;
    }

    /**
     * {companyid, fromlocationcode, tolocationcode, newlotnoinventorys: [{id, newproducedate}]}:
     * moves all of the company's stock on the source location; listed rows take their new date.
     */
    private Object moveWholeLocation(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String company = call.required("companyid");
        Location from = existingLocation(wh, call.required("fromlocationcode"));
        Location to = existingLocation(wh, call.required("tolocationcode"));
        if (from.code.equals(to.code)) throw new ApiError(REFUSED, "目标库位不能与来源库位相同");
        Map<String, String> dates = new LinkedHashMap<>();
        JsonElement list = call.bodyObject().get("newlotnoinventorys");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("id") && o.has("newproducedate")) {
                    dates.put(o.get("id").getAsString(), o.get("newproducedate").getAsString());
                }
            }
        }
        List<Stock> rows = stockAt(wh, company, from.code, null);
        if (rows.isEmpty()) throw new ApiError(REFUSED, "库位" + from.code + "没有库存");
        for (Stock s : rows) {
            if (s.qtyallocated.signum() > 0) {
                throw new ApiError(REFUSED, "库位" + from.code + "有已占用的库存，不能整库位移动");
            }
        }
        for (Stock s : rows) {
            BigDecimal qty = s.qtyonhand;
            take(new Part(s, qty));
            put(s, to.code, s.lpncode, qty, dates.get(s.id));
        }
        return null;
    }

    private Map<String, Object> skuInfoBean(String wh, String company, Sku sku, BigDecimal qty) {
        PickFace pf = pickFaceOf(wh, company, sku.skucode);
        Location alloc = pf == null ? null : location(wh, pf.locationcode);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("skuname", sku.skuname);
        m.put("skucode", sku.skucode);
        m.put("barcode", sku.barcode);
        m.put("basicmeasurementunit", sku.unit);
        m.put("skuavailablqty", num(qty));
        m.put("issetlotno", sku.issetlotno);
        m.put("isshelflifemanagement", sku.isshelflifemanagement);
        m.put("shelflife", sku.shelflife);
        m.put("alloclocationname", alloc == null ? null : alloc.name);
        m.put("alloclocationcode", alloc == null ? null : alloc.code);
        m.put("alloclocationid", alloc == null ? null : alloc.id);
        m.put("standard", sku.standard);
        return m;
    }

    /** A pick face holds one product: moving another one there needs the user's confirmation. */
    private void checkSpec(String wh, Location to, String skucode) throws ApiError {
        if (to.locationtype != LOCATION_PICK) return;
        for (Stock s : seed.stock) {
            if (s.warehouseid.equals(wh) && s.locationcode.equals(to.code) && s.qtyonhand.signum() > 0
                    && !s.skucode.equals(skucode)) {
                throw new ApiError(CONFIRM_SPEC, "拣选面" + to.code + "已存放商品" + sku(s.skucode).skuname + "，是否继续移入？");
            }
        }
    }

    // ---------------------------------------------------------------- processing

    /** {warehouseid, companyid, workshopcode} -> {list: [ProcessPlanModel]}. */
    private Object processPlans(Call call) throws ApiError {
        String wh = warehouseOf(call);
        List<Object> list = new ArrayList<>();
        for (Bom b : boms(wh, call.str("companyid"), call.str("workshopcode"))) list.add(planBean(b));
        return map("list", list);
    }

    /** {warehouseid, companyid, workshopcode, productcode | skuname} -> {list: plans making that product}. */
    private Object processPlansOfProduct(Call call) throws ApiError {
        String wh = warehouseOf(call);
        String code = call.str("productcode");
        String name = call.str("skuname");
        if (isEmpty(code) && isEmpty(name)) throw new ApiError(ApiError.BAD_PARAMETER, "请输入商品编码或名称");
        List<Object> list = new ArrayList<>();
        for (Bom b : boms(wh, call.str("companyid"), call.str("workshopcode"))) {
            for (Line p : b.products) {
                Sku sku = sku(p.skucode);
                if (!isEmpty(code) ? code.equals(sku.skucode) || code.equals(sku.barcode) : sku.skuname.contains(name)) {
                    list.add(planBean(b));
                    break;
                }
            }
        }
        if (list.isEmpty()) throw new ApiError(REFUSED, "未找到该商品的加工计划");
        return map("list", list);
    }

    /**
     * {bomcode, companyid, workshopcode, warehouseid} -> ProcessDetailModel: materials and end
     * products per unit, with how many units the material stock allows.
     */
    private Object processDetail(Call call) throws ApiError {
        String wh = warehouseOf(call);
        Bom b = bom(wh, call.required("bomcode"));
        BigDecimal units = null;
        for (Line m : b.materials) {
            if (m.number == null || m.number.signum() <= 0) continue;
            BigDecimal have = available(stockAt(wh, b.companyid, b.materiallocationcode, m.skucode));
            BigDecimal can = have.divide(m.number, 0, RoundingMode.DOWN);
            units = units == null || can.compareTo(units) < 0 ? can : units;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("materialresponsevolist", lineBeans(b.materials, "material"));
        m.put("productresponsevolist", lineBeans(b.products, "product"));
        m.put("quantitytext", "可加工" + num(units == null ? BigDecimal.ZERO : units) + "份");
        m.put("id", b.bomcode);
        return m;
    }

    /** The batch set up in advance for a bomtype 4 plan: its materials and products with quantities. */
    private Object processInitialized(Call call) throws ApiError {
        String wh = warehouseOf(call);
        Bom b = bom(wh, call.required("bomcode"));
        if (b.initialized == null) throw new ApiError(REFUSED, "加工单" + b.bomcode + "没有待执行的加工批次");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("materialresponsevolist", lineBeans(b.initialized.materials, "material"));
        m.put("productresponsevolist", lineBeans(b.initialized.products, "product"));
        m.put("quantitytext", null);
        m.put("id", b.initialized.id);
        return m;
    }

    /** {bomcode, ...} -> MaterialList {list}: the plan's materials, quantities still to be entered. */
    private Object processMaterials(Call call) throws ApiError {
        Bom b = bom(warehouseOf(call), call.required("bomcode"));
        List<Line> lines = new ArrayList<>();
        for (Line l : b.materials) lines.add(new Line(l.skucode, null));
        return map("list", lineBeans(lines, "material"));
    }

    /** {bomcode, ...} -> ProductList {list}: the plan's end products, quantities still to be entered. */
    private Object processProducts(Call call) throws ApiError {
        Bom b = bom(warehouseOf(call), call.required("bomcode"));
        List<Line> lines = new ArrayList<>();
        for (Line l : b.products) lines.add(new Line(l.skucode, null));
        return map("list", lineBeans(lines, "product"));
    }

    /** {bomcode, skucode, ...} -> MaterialResponse of the scanned material, which must belong to the plan. */
    private Object processCheckMaterial(Call call) throws ApiError {
        String wh = warehouseOf(call);
        Bom b = bom(wh, call.required("bomcode"));
        Sku sku = skuByCode(call.required("skucode"));
        for (Line l : b.materials) {
            if (l.skucode.equals(sku.skucode)) {
                if (available(stockAt(wh, b.companyid, b.materiallocationcode, sku.skucode)).signum() <= 0) {
                    throw new ApiError(REFUSED, "加工库位" + b.materiallocationcode + "没有" + sku.skuname + "的库存");
                }
                return lineBeans(Collections.singletonList(new Line(sku.skucode, null)), "material").get(0);
            }
        }
        throw new ApiError(REFUSED, sku.skuname + "不是加工单" + b.bomcode + "的物料");
    }

    /**
     * {bomcode, companyid, workshopcode, loginuser, warehouseid, qtyprocess | materialrequestvolist +
     * productrequestvolist} -> ProcessResult: consumes the materials on the material location and
     * puts the end products on the product location; result 0 when the materials are short.
     */
    private Object processExecute(Call call) throws ApiError {
        String wh = warehouseOf(call);
        Bom b = bom(wh, call.required("bomcode"));
        List<Line> materials = new ArrayList<>();
        List<Line> products = new ArrayList<>();
        String qty = call.str("qtyprocess");
        if (!isEmpty(qty)) {
            BigDecimal units = positive(call, "qtyprocess");
            for (Line l : b.materials) materials.add(new Line(l.skucode, l.number.multiply(units)));
            for (Line l : b.products) products.add(new Line(l.skucode, l.number.multiply(units)));
        } else {
            if (b.bomtype != 4) throw new ApiError(ApiError.BAD_PARAMETER, "请输入加工数量");
            materials = requestLines(call, "materialrequestvolist", "materialcode", b.materials);
            products = requestLines(call, "productrequestvolist", "productcode", b.products);
            if (materials.isEmpty()) throw new ApiError(ApiError.BAD_PARAMETER, "请添加物料");
            if (products.isEmpty()) throw new ApiError(ApiError.BAD_PARAMETER, "请录入成品");
        }
        if (!enoughMaterials(wh, b, materials)) return result(0);
        runProcess(call, wh, b, materials, products);
        return result(1);
    }

    /** {id} of the batch set up in advance: executes it like processExecute. */
    private Object processExecuteInitialized(Call call) throws ApiError {
        String wh = call.warehouse().id;
        Bom b = bomOfBatch(wh, call.required("id"));
        if (!enoughMaterials(wh, b, b.initialized.materials)) {
            throw new ApiError(REFUSED, "加工库位" + b.materiallocationcode + "物料库存不足");
        }
        runProcess(call, wh, b, b.initialized.materials, b.initialized.products);
        b.initialized = null;
        return null;
    }

    /** {id} of the batch set up in advance: cancels it; nothing is consumed. */
    private Object processCancel(Call call) throws ApiError {
        Bom b = bomOfBatch(call.warehouse().id, call.required("id"));
        b.initialized = null;
        return null;
    }

    private boolean enoughMaterials(String wh, Bom b, List<Line> materials) {
        Map<String, BigDecimal> need = new LinkedHashMap<>();
        for (Line l : materials) need.merge(l.skucode, l.number, BigDecimal::add);
        for (Map.Entry<String, BigDecimal> e : need.entrySet()) {
            if (available(stockAt(wh, b.companyid, b.materiallocationcode, e.getKey())).compareTo(e.getValue()) < 0) {
                return false;
            }
        }
        return true;
    }

    private void runProcess(Call call, String wh, Bom b, List<Line> materials, List<Line> products) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(call.state.now()));
        ProcessRun run = new ProcessRun();
        run.id = "PR" + (nextRecordId++);
        run.warehouseid = wh;
        run.bomcode = b.bomcode;
        run.lotno = "JG" + today.replace("-", "") + run.id;
        run.createby = call.user().id;
        run.createtime = call.state.now();
        for (Line l : materials) {
            for (Part p : fifo(stockAt(wh, b.companyid, b.materiallocationcode, l.skucode), l.number)) take(p);
            run.materials.add(l);
        }
        for (Line l : products) {
            Stock made = new Stock();
            made.warehouseid = wh;
            made.companyid = b.companyid;
            made.skucode = l.skucode;
            made.lotno = run.lotno;
            made.produceddate = today;
            put(made, b.productlocationcode, null, l.number, null);
            run.products.add(l);
        }
        processRuns.add(run);
    }

    /** The lines of a bomtype 4 request: each code must be one of the plan's, quantities above 0 only. */
    private List<Line> requestLines(Call call, String key, String codeKey, List<Line> allowed) throws ApiError {
        List<Line> lines = new ArrayList<>();
        JsonElement list = call.bodyObject().get(key);
        if (list == null || !list.isJsonArray()) return lines;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String code = o.has(codeKey) ? o.get(codeKey).getAsString() : "";
            boolean known = false;
            for (Line l : allowed) known |= l.skucode.equals(code);
            if (!known) throw new ApiError(ApiError.BAD_PARAMETER, "商品" + code + "不属于该加工单");
            BigDecimal n;
            try {
                n = o.has("number") && !o.get("number").isJsonNull() ? new BigDecimal(o.get("number").getAsString()) : BigDecimal.ZERO;
            } catch (NumberFormatException ex) {
                throw new ApiError(ApiError.BAD_PARAMETER, "商品" + code + "的数量格式错误");
            }
            if (n.signum() > 0) lines.add(new Line(code, n));
        }
        return lines;
    }

    /** Material or product beans of the lines (kind "material" or "product" starts the SKU keys). */
    private List<Map<String, Object>> lineBeans(List<Line> lines, String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Line l : lines) {
            Sku sku = sku(l.skucode);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put(kind + "code", sku.skucode);
            m.put(kind + "name", sku.skuname);
            m.put(kind + "unitname", sku.unit);
            m.put("number", l.number == null ? null : num(l.number));
            m.put("isweighing", sku.isweighing);
            list.add(m);
        }
        return list;
    }

    private static Map<String, Object> planBean(Bom b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bomcode", b.bomcode);
        m.put("bomdesc", b.bomdesc);
        m.put("bomtype", b.bomtype);
        m.put("isnumbom", b.isnumbom);
        m.put("initialbomprocess", b.initialized != null);
        return m;
    }

    private List<Bom> boms(String wh, String company, String workshop) throws ApiError {
        if (isEmpty(company)) throw new ApiError(ApiError.BAD_PARAMETER, "请选择货主");
        List<Bom> list = new ArrayList<>();
        for (Bom b : seed.boms) {
            if (b.warehouseid.equals(wh) && b.companyid.equals(company)
                    && (isEmpty(b.workshopcode) || b.workshopcode.equals(workshop))) {
                list.add(b);
            }
        }
        return list;
    }

    private Bom bom(String wh, String code) throws ApiError {
        for (Bom b : seed.boms) {
            if (b.warehouseid.equals(wh) && b.bomcode.equals(code)) return b;
        }
        throw new ApiError(REFUSED, "加工单" + code + "不存在");
    }

    private Bom bomOfBatch(String wh, String id) throws ApiError {
        for (Bom b : seed.boms) {
            if (b.warehouseid.equals(wh) && b.initialized != null && b.initialized.id.equals(id)) return b;
        }
        throw new ApiError(REFUSED, "加工批次不存在或已处理");
    }

    // ---------------------------------------------------------------- recyclable material recovery

    /** {} -> ChooseRecycledListBean {recycletype: [{lpnusetype, name, qty}]}. */
    private Object recycleTypes(Call call) {
        List<Object> list = new ArrayList<>();
        for (RecycleType t : seed.recycleTypes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lpnusetype", t.lpnusetype);
            m.put("name", t.name);
            m.put("qty", 0);
            list.add(m);
        }
        return map("recycletype", list);
    }

    /** {name} -> RecycledSearchListBean {to0bjectwarehouselist: [{code, name, id}]}: matching stores. */
    private Object hubs(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String name = call.str("name");
        List<Object> list = new ArrayList<>();
        for (Hub h : seed.deliveryHubs) {
            if (!h.warehouseid.equals(wh)) continue;
            if (!isEmpty(name) && !h.name.contains(name) && !h.code.contains(name)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", h.code);
            m.put("name", h.name);
            m.put("id", h.id);
            list.add(m);
        }
        return map("to0bjectwarehouselist", list);
    }

    /**
     * {deliveryhubid, pdatypeqty: [{lpnusetype, name, qty}]}: records the containers brought back
     * from that store, one history entry per type.
     */
    private Object recycleCreate(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String hubId = call.required("deliveryhubid");
        Hub hub = null;
        for (Hub h : seed.deliveryHubs) {
            if (h.warehouseid.equals(wh) && (h.id.equals(hubId) || h.code.equals(hubId) || h.name.equals(hubId))) hub = h;
        }
        if (hub == null) throw new ApiError(REFUSED, "回收来源" + hubId + "不存在");
        JsonElement list = call.bodyObject().get("pdatypeqty");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new ApiError(ApiError.BAD_PARAMETER, "请选择回收物数量");
        }
        List<Recycled> records = new ArrayList<>();
        for (JsonElement e : (JsonArray) list) {
            JsonObject o = e.getAsJsonObject();
            String type = o.has("lpnusetype") && !o.get("lpnusetype").isJsonNull() ? o.get("lpnusetype").getAsString() : "";
            RecycleType known = null;
            for (RecycleType t : seed.recycleTypes) {
                if (t.lpnusetype.equals(type)) known = t;
            }
            if (known == null) throw new ApiError(ApiError.BAD_PARAMETER, "回收物类型" + type + "不存在");
            int qty = o.has("qty") && !o.get("qty").isJsonNull() ? o.get("qty").getAsInt() : 0;
            if (qty <= 0) throw new ApiError(ApiError.BAD_PARAMETER, known.name + "的数量必须大于0");
            Recycled r = new Recycled();
            r.id = "RC" + (nextRecordId++);
            r.warehouseid = wh;
            r.deliveryhubid = hub.id;
            r.lpnusetype = type;
            r.qty = qty;
            r.createby = call.user().id;
            r.createtime = call.state.now();
            records.add(r);
        }
        recycled.addAll(records);
        return null;
    }

    // ---------------------------------------------------------------- stock

    /** The rows with quantity on hand; company, location and SKU filter when given. */
    private List<Stock> stockAt(String wh, String company, String location, String skucode) {
        List<Stock> rows = new ArrayList<>();
        for (Stock s : seed.stock) {
            if (!s.warehouseid.equals(wh) || s.qtyonhand.signum() <= 0) continue;
            if (company != null && !company.equals(s.companyid)) continue;
            if (location != null && !location.equals(s.locationcode)) continue;
            if (skucode != null && !skucode.equals(s.skucode)) continue;
            rows.add(s);
        }
        return rows;
    }

    private static BigDecimal available(List<Stock> rows) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Stock s : rows) sum = sum.add(s.qtyonhand.subtract(s.qtyallocated));
        return sum;
    }

    /** Splits qty over the rows' free quantity, oldest production date (then lot) first. */
    private static List<Part> fifo(List<Stock> rows, BigDecimal qty) {
        List<Stock> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((Stock s) -> s.produceddate == null ? "" : s.produceddate)
                .thenComparing(s -> s.lotno == null ? "" : s.lotno));
        List<Part> parts = new ArrayList<>();
        BigDecimal left = qty;
        for (Stock s : sorted) {
            if (left.signum() <= 0) break;
            BigDecimal free = s.qtyonhand.subtract(s.qtyallocated);
            if (free.signum() <= 0) continue;
            BigDecimal part = free.min(left);
            parts.add(new Part(s, part));
            left = left.subtract(part);
        }
        return parts;
    }

    private static void take(Part p) {
        p.stock.qtyonhand = p.stock.qtyonhand.subtract(p.qty);
    }

    private static void release(List<Part> reserved) {
        for (Part p : reserved) p.stock.qtyallocated = p.stock.qtyallocated.subtract(p.qty);
        reserved.clear();
    }

    /** Adds qty of the source row's product and lot on the location (and LPN), merging with a like row. */
    private void put(Stock source, String location, String lpn, BigDecimal qty, String producedDate) {
        String date = producedDate != null ? producedDate : source.produceddate;
        for (Stock s : seed.stock) {
            if (s.warehouseid.equals(source.warehouseid) && eq(s.companyid, source.companyid)
                    && s.locationcode.equals(location) && eq(s.lpncode, lpn) && s.skucode.equals(source.skucode)
                    && eq(s.lotno, source.lotno) && eq(s.produceddate, date)) {
                s.qtyonhand = s.qtyonhand.add(qty);
                return;
            }
        }
        Stock s = new Stock();
        s.id = "INVN" + (nextStockId++);
        s.warehouseid = source.warehouseid;
        s.companyid = source.companyid;
        s.locationcode = location;
        s.lpncode = lpn;
        s.skucode = source.skucode;
        s.lotno = source.lotno;
        s.produceddate = date;
        s.qtyonhand = qty;
        seed.stock.add(s);
    }

    private static Set<String> lots(String lots) {
        Set<String> set = new LinkedHashSet<>();
        for (String l : lots.split(",")) set.add(l.trim());
        return set;
    }

    // ---------------------------------------------------------------- master data

    private Sku sku(String code) {
        for (Sku s : seed.skus) {
            if (s.skucode.equals(code)) return s;
        }
        throw new IllegalStateException("seed-inwarehouse: no sku " + code);
    }

    private Sku skuByCode(String code) throws ApiError {
        for (Sku s : seed.skus) {
            if (s.skucode.equals(code) || code.equals(s.barcode)) return s;
        }
        throw new ApiError(REFUSED, "商品" + code + "不存在");
    }

    private Location location(String wh, String code) {
        for (Location l : seed.locations) {
            if (l.warehouseid.equals(wh) && l.code.equals(code)) return l;
        }
        return null;
    }

    private Location existingLocation(String wh, String code) throws ApiError {
        Location l = location(wh, code);
        if (l == null) throw new ApiError(REFUSED, "库位" + code + "不存在");
        return l;
    }

    private static Map<String, Object> locationBean(Location l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", l.code);
        m.put("id", l.id);
        m.put("name", l.name);
        m.put("locationtype", l.locationtype);
        return m;
    }

    private PickFace pickFaceOf(String wh, String company, String skucode) {
        for (PickFace p : seed.pickfaces) {
            if (p.warehouseid.equals(wh) && eq(p.companyid, company) && p.skucode.equals(skucode)) return p;
        }
        return null;
    }

    private Company company(String id) {
        for (Company c : seed.companies) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    // ---------------------------------------------------------------- state read by tests

    /** Quantity on hand of the SKU on the location (all lots and LPNs) in the warehouse. */
    public String qtyOnHand(String warehouseId, String location, String skucode) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Stock s : stockAt(warehouseId, null, location, skucode)) sum = sum.add(s.qtyonhand);
        return num(sum);
    }

    /** Status (3 to do, 4 done) of a replenishment or move task, by its id. */
    public int taskStatus(String taskId) {
        for (ReplenishGroup g : seed.replenishGroups) {
            for (ReplenishTask t : g.tasks) if (t.id.equals(taskId)) return t.status;
        }
        for (MoveGroup g : seed.moveGroups) {
            for (MoveTask t : g.tasks) if (t.taskid.equals(taskId)) return t.status;
        }
        throw new IllegalArgumentException(taskId);
    }

    /** Units of one recyclable type recorded as brought back from the store (delivery hub id). */
    public int recycledQty(String hubId, String lpnusetype) {
        int sum = 0;
        for (Recycled r : recycled) {
            if (r.deliveryhubid.equals(hubId) && r.lpnusetype.equals(lpnusetype)) sum += r.qty;
        }
        return sum;
    }

    // ---------------------------------------------------------------- helpers

    /** Not Values.num: a null quantity is an error here (an answer 500), not null. */
    private static String num(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }
}
