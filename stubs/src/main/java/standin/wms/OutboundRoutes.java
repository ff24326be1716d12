// Stand-in for the WMS back end: the outbound paths (pick and second pick, 2B sorting into store
// boxes, carton transfer, merge boxes, close boxes onto boards, delivery loading, packing review,
// fresh picking / review-free check / order sorting on fulfil orders, merge-flow station check)
// with their state: SKUs, pick locations and stock, delivery hubs, carriers, routes, vehicles,
// containers (LPNs), cartons, boards, pick task groups, sorting lines, orders to review, dispatches
// and fulfil orders. Seed: stubs/data/seed-outbound.json.
package standin.wms;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.wms.Values.decimal;
import static standin.wms.Values.eq;
import static standin.wms.Values.isEmpty;
import static standin.wms.Values.map;
import static standin.wms.Values.num;
import static standin.wms.Values.orZero;
import static standin.wms.Values.parse;

public class OutboundRoutes implements Routes {

    // ---------------------------------------------------------------- seed / state

    static class Seed {
        /** Whether the warehouses pick by route (RouteListBean.systempointflag), per warehouse id. */
        List<String> routePickWarehouses = new ArrayList<>();
        List<Sku> skus = new ArrayList<>();
        List<Carrier> carriers = new ArrayList<>();
        List<Route> routes = new ArrayList<>();
        List<Hub> hubs = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
        List<Stock> stock = new ArrayList<>();
        List<Lpn> lpns = new ArrayList<>();
        List<Board> boards = new ArrayList<>();
        List<Car> cars = new ArrayList<>();
        List<PickGroup> pickGroups = new ArrayList<>();
        List<Carton> cartons = new ArrayList<>();
        List<ReviewOrder> reviewOrders = new ArrayList<>();
        List<SortingLine> sortingLines = new ArrayList<>();
        List<FulfilRequire> fulfilRequires = new ArrayList<>();
        List<FulfilDetail> fulfilDetails = new ArrayList<>();
        List<FulfilGroup> fulfilGroups = new ArrayList<>();
        /** Turnover box kinds counted per distribution when a dispatch is handed over. */
        List<String> turnoverBoxKinds = new ArrayList<>();
    }

    static class Sku {
        String skucode;
        String barcode;
        String skuname;
        String unit;
        int isstandard;
        String numberperpiece;
        String numberperpiecename;
        BigDecimal weight;
        BigDecimal cube;
        String brandcode;
        String isshelflifemanagement;
        String shelflife;
    }

    static class Carrier {
        String id;
        String code;
        String name;
        List<String> warehouses = new ArrayList<>();
    }

    static class Route {
        String id;
        String routecode;
        String routename;
        int routesn;
    }

    /** A delivery hub (store / station) the warehouse ships to. */
    static class Hub {
        String id;
        String warehouseid;
        String deliveryhubno;
        String deliveryhubname;
        int deliveryhubtype;
        String carrierid;
        String routeid;
        /** Converge (merge-flow) station of the hub's cartons. */
        String converge;
    }

    static class Location {
        String id;
        String warehouseid;
        String code;
        String name;
    }

    static class Stock {
        String warehouseid;
        String locationid;
        String skucode;
        BigDecimal qty;
    }

    /** An empty container (turnover box / carton label) that picking or sorting can take. */
    static class Lpn {
        String lpnno;
        String warehouseid;
    }

    /** A board (load number) closed cartons are put on. */
    static class Board {
        String loadno;
        String warehouseid;
    }

    static class Car {
        String id;
        String platenumber;
        String carrierid;
        String carmodel;
        String type;
        String vloumn;
        String weight;
    }

    static class PickGroup {
        String taskgroupid;
        String taskgroupno;
        String waveno;
        String orderno;
        String warehouseid;
        String deliveryhubno;
        boolean secondpicking;
        int pickingstrategy = 1;
        boolean isskippicktaskpreview;
        int changepickingstrategy;
        /** Set when a user receives the group. */
        String receivedby;
        /** The container bound to the whole group (occupylpn). */
        String lpnid;
        String lpnno;
        /** True once the delivery hub has been scanned at the end (scandeliveryhub). */
        boolean finished;
        List<PickTask> tasks = new ArrayList<>();
    }

    static class PickTask {
        String id;
        String taskno;
        String skucode;
        String fromlocationid;
        BigDecimal qty;
        BigDecimal qtycompleted;
        int status = TASK_RELEASED;
        String tolpnid;
        String tolpnno;
    }

    static class Carton {
        String id;
        String cartonno;
        /** The container / label number scanned for the carton. */
        String externno;
        String warehouseid;
        String deliveryhubno;
        String orderid;
        String orderno;
        int status;
        String loadno;
        boolean transferred;
        String transferloadno;
        /** A second-pick (re-pick) task is still open for goods of this carton. */
        boolean secondpick;
        String taskgroupid;
        String dispatchid;
        String distributionid;
        List<CartonLine> lines = new ArrayList<>();
    }

    static class CartonLine {
        String id;
        String skucode;
        BigDecimal qty;
        String orderid;
        String orderno;
    }

    /** An order waiting for packing review, with its picked lines. */
    static class ReviewOrder {
        String orderid;
        String orderno;
        String warehouseid;
        String deliveryhubno;
        String waveno;
        /** 0 waiting, 1 in review, 2 reviewed. */
        int orderstatus;
        String checkuser;
        String lpnid;
        String lpnno;
        List<ReviewLine> lines = new ArrayList<>();
    }

    static class ReviewLine {
        String orderdetailid;
        String skucode;
        BigDecimal qtypicked;
        BigDecimal qtychecked;
    }

    /** One picked line of a sorting container (播种号) to be sown into a store box. */
    static class SortingLine {
        String id;
        String warehouseid;
        String sortingno;
        String waveno;
        String deliveryhubbatchno;
        String orderid;
        String orderno;
        String deliveryhubno;
        String skucode;
        BigDecimal qtypicked;
        BigDecimal qtysorted;
        int issorted;
        String sortinglpn;
        String sortingowner;
    }

    static class FulfilRequire {
        String id;
        String receiptsorderno;
        String warehouseid;
        Long createdat;
        String createdby;
        /** 0 new, 1 sorting, 2 sorted. */
        int receiptsorderstatus;
        String placecode;
        String skugradenames;
    }

    /** One line of a fulfil order: a SKU for a hub; also the sorting task of that line. */
    static class FulfilDetail {
        String id;
        String requireid;
        String taskgroupid;
        String deliveryhubno;
        String skucode;
        BigDecimal qty;
        BigDecimal minqty;
        BigDecimal picked;
        BigDecimal checked;
    }

    static class FulfilGroup {
        String id;
        String requireid;
        /** 2 by hub (many SKUs for one hub), 3 by SKU (one SKU sown to many hubs). */
        int pickingstrategy;
        String gradetype;
        String gradename;
        int taskgrouptype;
        String executeuser;
        /** Task (detail) ids in execution order; skipping moves one to the end. */
        List<String> order = new ArrayList<>();
    }

    /** A loading plan for a vehicle of a carrier. */
    static class Dispatch {
        String dispatchid;
        String dispatchno;
        String warehouseid;
        String carrierid;
        String vehicleno;
        String carmodel;
        long createtime;
        String createby;
        /** 0 loading, 1 handed over (distributed). */
        int status;
        Set<String> hubs = new LinkedHashSet<>();
        Map<String, String> distributionids = new LinkedHashMap<>();
        Map<String, Map<String, String>> cycnumbers = new LinkedHashMap<>();
    }

    // Pick task status values (PickTask.TASK_STATUS_*)
    static final int TASK_RELEASED = 2;
    static final int TASK_ASSIGNED = 3;
    static final int TASK_COMPLETED = 4;
    static final int TASK_CANCEL = 5;

    // Carton status values
    static final int CARTON_OPEN = 0;
    static final int CARTON_READY = 1;
    static final int CARTON_CLOSED = 2;
    static final int CARTON_LOADED = 3;

    // Error codes the pick screens react to
    static final int PICK_OVERSELL_CONFIRM = 118170001;
    static final int PICK_TASK_ENDED = 118040009;
    static final int PICK_TASK_DONE = 118040010;
    static final int NO_TASK = 118040001;
    static final int OBD_ERROR = 118000500;

    /** Fresh sorting: a quantity off the requested one by more than this share needs confirming. */
    static final BigDecimal DIFFERENCE_RATIO = new BigDecimal("0.2");

    private Seed seed;
    private final List<Dispatch> dispatches = new ArrayList<>();
    /** Ids made here start above the seed's. */
    private long seq = 1000;

    @Override
    public void register(WmsServer s) {
        seed = s.seed("outbound", Seed.class);
        long now = System.currentTimeMillis();
        for (FulfilRequire r : seed.fulfilRequires) {
            if (r.createdat == null) r.createdat = now;
        }
        for (PickGroup g : seed.pickGroups) {
            for (PickTask t : g.tasks) {
                if (t.qtycompleted == null) t.qtycompleted = BigDecimal.ZERO;
            }
        }
        // pick goods and second pick
        s.post("/api/wms-obd-hub/picking/receivetask", this::pickReceive);
        s.post("/api/wms-obd-hub/picking/searchreceivetaskgrouproutesn", this::pickRoutes);
        s.post("/api/wms-obd-hub/picking/tasklist", this::pickTaskList);
        s.post("/api/wms-obd-hub/picking/occupylpn", this::pickOccupyLpn);
        // The store pick-up screens post the same path for their own tasks: those go on to the
        // handler registered before this one.
        Routes.Handler otherFinish = registered(s, "/api/wms-obd-hub/picking/finishtask");
        s.post("/api/wms-obd-hub/picking/finishtask", c -> pickTask(c) != null || otherFinish == null
                ? pickFinish(c) : otherFinish.handle(c));
        s.post("/api/wms-obd-hub/picking/scandeliveryhub", this::pickScanHub);
        s.post("/api/wms-mst-hub/skushop/judeskuvalidity", this::skuValidity);
        // 2B sorting into store boxes
        s.post("/api/wms-obd-hub/sorting/2b/querysortinggroupsku", this::sortingGroupSku);
        s.post("/api/wms-obd-hub/sorting/2b/querysortingresult", c -> sortingResult(c, false));
        s.post("/api/wms-obd-hub/sorting/2b/startsorting", c -> sortingResult(c, true));
        s.post("/api/wms-obd-hub/sorting/2b/scansortingbox", this::sortingScanBox);
        s.post("/api/wms-obd-hub/sorting/2b/sortingsku", c -> sortingSku(c, false));
        s.post("/api/wms-obd-hub/sorting/2b/exceptionregister", c -> sortingSku(c, true));
        s.post("/api/wms-obd-hub/sorting/2b/checkandreleaselpn", this::sortingReleaseLpn);
        // transfer cartons
        s.post("/api/wms-obd-hub/transfer/checkdeliverhub", this::transferCheckHub);
        s.post("/api/wms-obd-hub/transfer/checkload", this::checkBoard);
        s.post("/api/wms-obd-hub/transfer/transfercarton", this::transferCarton);
        s.post("/api/wms-obd-hub/transfer/totransfercartonlist", this::transferTodoList);
        // merge boxes
        s.post("/api/wms-obd-hub/join/lpn/querycartondetailinfo", this::mergeSourceDetail);
        s.post("/api/wms-obd-hub/join/lpn/checkpurposelpn", this::mergeCheckTarget);
        s.post("/api/wms-obd-hub/join/lpn/jointopurposelpn", this::mergeJoin);
        // close boxes onto boards
        s.post("/api/wms-obd-hub/closed/lpn/checkdeliverhub", this::closeCheckHub);
        s.post("/api/wms-obd-hub/closed/lpn/checkload", this::checkBoard);
        s.post("/api/wms-obd-hub/closed/lpn/closelpn", this::closeLpn);
        // delivery loading
        s.post("/api/wms-mst-center/car/validityplatenumber", this::carCheck);
        s.post("/api/wms-mst-center/car/createcarinfo", this::carCreate);
        s.post("/api/wms-mst-center/carrier/listselectorpda", this::carrierList);
        s.post("/api/wms-mst-center/route/getroutelist", this::routeList);
        s.post("/api/wms-obd-hub/load/startload", this::loadStart);
        s.post("/api/wms-obd-hub/dispatch/dispatchinglist", this::dispatchList);
        s.post("/api/wms-obd-hub/load/continueload", this::loadContinue);
        s.post("/api/wms-obd-hub/load/checkdeliverhub", this::loadCheckHub);
        s.post("/api/wms-obd-hub/load/executeload", c -> loadExecute(c, false, false));
        s.post("/api/wms-obd-hub/load/joincar", c -> loadExecute(c, true, false));
        s.post("/api/wms-obd-hub/load/confirmload", c -> loadExecute(c, false, true));
        s.post("/api/wms-obd-hub/load/batchexecuteload", this::loadBatch);
        s.post("/api/wms-obd-hub/load/verifysecondpick", this::loadVerifySecondPick);
        s.post("/api/wms-obd-hub/load/toloadcartonlist", this::loadTodoList);
        s.post("/api/wms-obd-hub/load/loadedcartonlist", this::loadedList);
        s.post("/api/wms-obd-hub/load/uninstallcarton", this::loadUninstall);
        s.post("/api/wms-obd-hub/load/getdeliveryhubcodelist", this::loadHubList);
        s.post("/api/wms-obd-hub/load/distribution", this::loadDistribution);
        s.post("/api/wms-obd-hub/load/submitcycnumber", this::loadSubmitCycNumber);
        // packing review
        s.post("/api/wms-obd-hub/toreview/segment/torevieworderpandect", this::reviewOverview);
        s.post("/api/wms-obd-hub/toreview/segment/torevieworderlist", this::reviewWaitList);
        s.post("/api/wms-obd-hub/toreview/segment/starttoreview", this::reviewStart);
        s.post("/api/wms-obd-hub/toreview/segment/occupylpn", this::reviewOccupyLpn);
        s.post("/api/wms-obd-hub/toreview/segment/toreviewsku", this::reviewSku);
        s.post("/api/wms-obd-hub/toreview/manualfinish", this::reviewFinish);
        s.post("/api/wms-obd-hub/toreview/segment/torevieworderdetaillist", this::reviewDetailList);
        // fresh picking
        s.post("/api/wms-fulfil-hub/fulfiltaskhubreadservice/querypagefulfiltaskskugradelist", this::freshGrades);
        s.post("/api/wms-fulfil-hub/fulfiltaskhubreadservice/existunfinishtaskgroup", this::freshUnfinished);
        s.post("/api/wms-fulfil-hub/fulfiltaskhubreadservice/querypagefulfiltasklist", this::freshGroupList);
        s.post("/api/wms-fulfil-hub/fulfiltaskhubwrite/updatetaskexecuteuser", this::freshReceive);
        s.post("/api/wms-fulfil-hub/fulfiltaskhubreadservice/queryfulfiltaskgroupdetail", c -> freshGroupDetail(c, false));
        s.post("/api/wms-fulfil-hub/fulfiltaskhubreadservice/queryfinishedtaskgroupdetail", c -> freshGroupDetail(c, true));
        s.post("/api/wms-fulfil-hub/fulfiltaskhubwrite/updatetaskgrouptaskorder", this::freshSkip);
        s.post("/api/wms-fulfil-hub/fulfiltaskdetailhub/querypagetaskdetailhublist", this::freshDetailPage);
        s.post("/api/wms-fulfil-hub/fulfiltaskhubwrite/updatetasksskuinfoamount", this::fulfilUpdateQty);
        // review-free check / order sorting
        s.post("/api/wms-fulfil-hub/fulfilrequirehub/queryfulfilrequiredto", this::requireList);
        s.post("/api/wms-fulfil-hub/fulfilrequirehub/queryfulfilrequirehubdto", this::requireDetail);
        s.post("/api/wms-fulfil-hub/fulfilrequiredetailhub/querydistinctfulfildeliveryhubinfodtolist", this::requireHubs);
        s.post("/api/wms-fulfil-hub/fulfilrequiredetailhub/querydistinctfulfilskuinfohublist", this::requireSkus);
        s.post("/api/wms-fulfil-hub/fulfiltaskdetailhub/queryfulfiltaskdetailhublistbydeliveryhub", this::requireSkusOfHub);
        s.post("/api/wms-fulfil-hub/fulfiltaskdetailhub/queryfulfiltaskdetailhublistbyskuinfo", this::requireHubsOfSku);
        s.post("/api/wms-fulfil-hub/fulfiltaskdetailhub/querytaskdetailhublistbyskuinfo", this::requireSkuAtHub);
        s.post("/api/wms-fulfil-hub/fulfiltaskhubreadservice/exitsunfinishfulfiltask", this::requireHasUnfinished);
        s.post("/api/wms-fulfil-hub/fulfilrequirehubwriteservice/sortingfulfilrequireorderaction", this::requireSorted);
        // merge-flow station check
        s.post("/api/wms-obd-hub/sorting/2b/querycartoninfo", this::mergeFlowCarton);
    }

    /** The handler another module registered for the path before this one (null if none). */
    private static Routes.Handler registered(WmsServer s, String path) {
        return s.handler(path);
    }

    // ---------------------------------------------------------------- picking

    /**
     * TaskPresenter / ExecutePresenter: gives the user a task group of the warehouse (the one he
     * already holds first), filtered by the manual input (order, group or wave number), the route
     * and the second-pick flag; taskgroupid asks for one group again.
     */
    private Object pickReceive(Call call) throws ApiError {
        String wh = warehouseOf(call);
        String user = call.user().id;
        boolean second = intOr(call, "secondpickingflag", 0) == 1;
        String groupId = call.str("taskgroupid");
        if (!isEmpty(groupId)) {
            PickGroup g = pickGroup(wh, groupId);
            return pickGroupView(g);
        }
        String value = call.str("retrievevalue");
        String routesn = call.str("routesn");
        PickGroup found = null;
        for (PickGroup g : seed.pickGroups) {
            if (!g.warehouseid.equals(wh) || g.finished || g.secondpicking != second) continue;
            if (g.receivedby != null && !g.receivedby.equals(user)) continue;
            if (!isEmpty(value) && !value.equals(g.orderno) && !value.equals(g.taskgroupno) && !value.equals(g.waveno)) continue;
            if (!isEmpty(routesn)) {
                Route r = route(hub(wh, g.deliveryhubno).routeid);
                if (r == null || !routesn.equals(String.valueOf(r.routesn))) continue;
            }
            // a group the user already holds goes first
            if (found == null || (user.equals(g.receivedby) && found.receivedby == null)) found = g;
        }
        if (found == null) {
            throw new ApiError(NO_TASK, isEmpty(value) ? "暂无可领取的拣货任务" : "未找到【" + value + "】的拣货任务");
        }
        found.receivedby = user;
        for (PickTask t : found.tasks) {
            if (t.status == TASK_RELEASED) t.status = TASK_ASSIGNED;
        }
        return pickGroupView(found);
    }

    /** TaskPresenter.getRouteList: the routes that still have groups to receive. */
    private Object pickRoutes(Call call) throws ApiError {
        String wh = warehouseOf(call);
        String user = call.user().id;
        boolean second = intOr(call, "secondpickingflag", 0) == 1;
        int count = 0;
        Map<String, Route> routes = new LinkedHashMap<>();
        for (PickGroup g : seed.pickGroups) {
            if (!g.warehouseid.equals(wh) || g.finished || g.secondpicking != second) continue;
            if (g.receivedby != null && !g.receivedby.equals(user)) continue;
            count++;
            Route r = route(hub(wh, g.deliveryhubno).routeid);
            if (r != null) routes.put(r.id, r);
        }
        List<Object> list = new ArrayList<>();
        for (Route r : routes.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("routecode", r.routecode);
            m.put("routesn", r.routesn);
            m.put("routename", r.routename);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("systempointflag", seed.routePickWarehouses.contains(wh));
        m.put("groupcount", count);
        m.put("routelist", list);
        return m;
    }

    /** TaskListPresenter: the tasks of a group, ten to a page. */
    private Object pickTaskList(Call call) throws ApiError {
        String wh = warehouseOf(call);
        String id = call.str("taskgroupid");
        PickGroup g = null;
        for (PickGroup x : seed.pickGroups) {
            if (x.warehouseid.equals(wh) && (x.taskgroupid.equals(id) || x.taskgroupno.equals(call.str("taskgroupno")))) g = x;
        }
        if (g == null) throw new ApiError(ApiError.BAD_PARAMETER, "拣货任务组不存在");
        List<Object> all = new ArrayList<>();
        for (PickTask t : g.tasks) all.add(pickTaskView(g, t));
        int size = 10;
        int index = Math.max(1, intOr(call, "pageindex", 1));
        int from = Math.min(all.size(), (index - 1) * size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("taskvolist", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        m.put("total", all.size());
        m.put("totalpage", (all.size() + size - 1) / size);
        m.put("pageindex", index);
        return m;
    }

    /**
     * PickTaskStart: binds a container to the group, or with changelpn and a task id to that task
     * only. The container must be an empty one of the warehouse or a carton of the same group.
     */
    private Object pickOccupyLpn(Call call) throws ApiError {
        String wh = warehouseOf(call);
        PickGroup g = pickGroup(wh, call.required("taskgroupid"));
        checkReceived(call, g);
        String lpnno = call.required("lpnno");
        Carton carton = activeCarton(wh, lpnno);
        if (carton != null) {
            if (!g.taskgroupid.equals(carton.taskgroupid)) {
                throw new ApiError(OBD_ERROR, "容器【" + lpnno + "】已被占用");
            }
        } else {
            if (lpn(wh, lpnno) == null) throw new ApiError(OBD_ERROR, "容器【" + lpnno + "】不存在");
            carton = newCarton(wh, lpnno, g.deliveryhubno, null, g.orderno);
            carton.taskgroupid = g.taskgroupid;
        }
        String taskId = call.str("taskid");
        if (Boolean.TRUE.equals(bool(call, "changelpn")) && !isEmpty(taskId)) {
            PickTask t = task(g, taskId);
            t.tolpnid = carton.id;
            t.tolpnno = carton.externno;
        } else {
            g.lpnid = carton.id;
            g.lpnno = carton.externno;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lpnid", carton.id);
        m.put("message", "绑定成功");
        m.put("taskgroupid", g.taskgroupid);
        return m;
    }

    /** The outbound pick task with the body's taskid, or null when the id is not an outbound one. */
    private PickTask pickTask(Call call) throws ApiError {
        String id = call.str("taskid");
        for (PickGroup g : seed.pickGroups) {
            for (PickTask t : g.tasks) {
                if (t.id.equals(id)) return t;
            }
        }
        return null;
    }

    /**
     * ExecutePresenter.saveRealCount: takes the picked quantity from the task's location into the
     * container and completes the task; answers the group with the new task states. Picking more
     * than the location holds asks for confirmation (isverifyspec) first.
     */
    private Object pickFinish(Call call) throws ApiError {
        String wh = warehouseOf(call);
        PickGroup g = null;
        PickTask t = null;
        String taskId = call.required("taskid");
        for (PickGroup x : seed.pickGroups) {
            for (PickTask y : x.tasks) {
                if (y.id.equals(taskId) && x.warehouseid.equals(wh)) {
                    g = x;
                    t = y;
                }
            }
        }
        if (t == null) throw new ApiError(ApiError.BAD_PARAMETER, "拣货任务不存在");
        checkReceived(call, g);
        if (t.status == TASK_CANCEL || g.finished) throw new ApiError(PICK_TASK_ENDED, "拣货任务已结束");
        if (t.status == TASK_COMPLETED) throw new ApiError(PICK_TASK_DONE, "该拣货任务已完成");
        BigDecimal qty = decimal(call, "finishnum");
        boolean exception = intOr(call, "isexception", 0) == 1;
        if (qty.signum() < 0) throw new ApiError(ApiError.BAD_PARAMETER, "拣货数量不能小于0");
        if (!exception && qty.compareTo(t.qty) != 0) {
            throw new ApiError(ApiError.BAD_PARAMETER, "拣货数量与任务数量不一致，请登记异常");
        }
        if (qty.compareTo(highRate(t)) > 0) throw new ApiError(ApiError.BAD_PARAMETER, "拣货数量超出允许范围");
        Carton carton = null;
        String lpnid = call.str("lpnid");
        for (Carton c : seed.cartons) {
            if (c.id.equals(lpnid) && c.status == CARTON_OPEN) carton = c;
        }
        if (carton == null) carton = activeCarton(wh, trim(call.str("lpnno")));
        if (carton == null || !g.taskgroupid.equals(carton.taskgroupid)) {
            throw new ApiError(OBD_ERROR, "请先绑定拣货容器");
        }
        Stock stock = stock(wh, t.fromlocationid, t.skucode);
        BigDecimal onHand = stock == null ? BigDecimal.ZERO : stock.qty;
        if (qty.compareTo(onHand) > 0) {
            if (!Boolean.FALSE.equals(bool(call, "isverifyspec"))) {
                throw new ApiError(PICK_OVERSELL_CONFIRM, "库位【" + location(t.fromlocationid).code + "】库存"
                        + num(onHand) + "，不足拣货数量" + num(qty) + "，是否确认拣货？");
            }
        }
        if (stock != null) stock.qty = onHand.subtract(qty).max(BigDecimal.ZERO);
        if (qty.signum() > 0) addToCarton(carton, t.skucode, qty, null, g.orderno);
        t.qtycompleted = qty;
        t.status = TASK_COMPLETED;
        if (isEmpty(t.tolpnid)) {
            t.tolpnid = carton.id;
            t.tolpnno = carton.externno;
        }
        return pickGroupView(g);
    }

    /** PickCompletePresenter: the hub scan at the end closes the group; its containers are full. */
    private Object pickScanHub(Call call) throws ApiError {
        String wh = warehouseOf(call);
        PickGroup g = pickGroup(wh, call.required("taskgroupid"));
        checkReceived(call, g);
        for (PickTask t : g.tasks) {
            if (t.status != TASK_COMPLETED && t.status != TASK_CANCEL) {
                throw new ApiError(OBD_ERROR, "还有未完成的拣货任务");
            }
        }
        g.finished = true;
        for (Carton c : seed.cartons) {
            if (g.taskgroupid.equals(c.taskgroupid) && c.status == CARTON_OPEN) {
                c.status = c.lines.isEmpty() ? c.status : CARTON_READY;
            }
        }
        // empty containers bound to the group are given back
        seed.cartons.removeIf(c -> g.taskgroupid.equals(c.taskgroupid) && c.status == CARTON_OPEN && c.lines.isEmpty());
        return null;
    }

    /** ValidProductUtil: the SKU a scanned barcode (or SKU code) stands for. */
    private Object skuValidity(Call call) throws ApiError {
        String code = call.required("barcode");
        Sku sku = skuByCode(code);
        if (sku == null) throw new ApiError(ApiError.BAD_PARAMETER, "商品【" + code + "】不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("basicmeasurementunit", sku.unit);
        m.put("brandcode", sku.brandcode);
        m.put("isshelflifemanagement", sku.isshelflifemanagement);
        m.put("numberperpiece", sku.numberperpiece);
        m.put("shelflife", sku.shelflife);
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        return m;
    }

    private Map<String, Object> pickGroupView(PickGroup g) throws ApiError {
        Hub hub = hub(g.warehouseid, g.deliveryhubno);
        Route route = route(hub.routeid);
        BigDecimal qty = BigDecimal.ZERO;
        BigDecimal weight = BigDecimal.ZERO;
        BigDecimal cube = BigDecimal.ZERO;
        Set<String> kinds = new LinkedHashSet<>();
        List<Object> tasks = new ArrayList<>();
        for (PickTask t : g.tasks) {
            Sku sku = sku(t.skucode);
            qty = qty.add(t.qty);
            weight = weight.add(orZero(sku.weight).multiply(t.qty));
            cube = cube.add(orZero(sku.cube).multiply(t.qty));
            kinds.add(t.skucode);
            tasks.add(pickTaskView(g, t));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("taskgroupid", g.taskgroupid);
        m.put("taskgroupno", g.taskgroupno);
        m.put("waveno", g.waveno);
        m.put("deliveryno", hub.deliveryhubno);
        m.put("deliveryname", hub.deliveryhubname);
        m.put("tolocationcode", hub.converge);
        m.put("tolocationname", hub.deliveryhubname);
        m.put("skucount", num(qty));
        m.put("skukindcount", String.valueOf(kinds.size()));
        m.put("skuweighttotal", num(weight));
        m.put("skucubetotal", num(cube));
        m.put("taskcount", String.valueOf(g.tasks.size()));
        m.put("taskvolist", tasks);
        m.put("lpnid", g.lpnid);
        m.put("lpnno", g.lpnno);
        m.put("sourcetype", 1);
        m.put("pickingstrategy", g.pickingstrategy);
        m.put("changepickingstrategy", g.changepickingstrategy);
        m.put("routenamejoin", route == null ? null : route.routename);
        m.put("convergejoin", hub.converge);
        m.put("deliverynamejoin", null);
        m.put("systempointflag", seed.routePickWarehouses.contains(g.warehouseid));
        m.put("isskippicktaskpreview", g.isskippicktaskpreview);
        m.put("mergeswitch", 0);
        return m;
    }

    private Map<String, Object> pickTaskView(PickGroup g, PickTask t) throws ApiError {
        Sku sku = sku(t.skucode);
        Location loc = location(t.fromlocationid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("taskno", t.taskno);
        m.put("taskgroupid", g.taskgroupid);
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("barcode", sku.barcode);
        m.put("unit", sku.unit);
        m.put("qty", num(t.qty));
        m.put("qtycompleted", num(t.qtycompleted));
        m.put("status", t.status);
        m.put("fromlocationid", loc.id);
        m.put("fromlocationcode", loc.code);
        m.put("fromlocationname", loc.name);
        m.put("isstandard", sku.isstandard);
        m.put("numberperpiece", sku.numberperpiece);
        m.put("numberperpiecename", sku.numberperpiecename);
        m.put("highratecomplete", num(highRate(t)));
        m.put("lowratecomplete", "0");
        m.put("secondpickingflag", g.secondpicking ? 1 : 0);
        m.put("tasktype", 1);
        m.put("sourcetype", 1);
        m.put("priority", 0);
        m.put("blindflag", 0);
        m.put("tolpnid", t.tolpnid);
        m.put("tolpnno", t.tolpnno);
        return m;
    }

    /** At most 20% over the task quantity, rounded down to whole units for standard SKUs. */
    private BigDecimal highRate(PickTask t) throws ApiError {
        BigDecimal high = t.qty.multiply(new BigDecimal("1.2"));
        return sku(t.skucode).isstandard == 1 ? high.setScale(0, RoundingMode.DOWN) : high.setScale(2, RoundingMode.DOWN);
    }

    private PickGroup pickGroup(String wh, String id) throws ApiError {
        for (PickGroup g : seed.pickGroups) {
            if (g.taskgroupid.equals(id) && g.warehouseid.equals(wh)) return g;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "拣货任务组不存在");
    }

    private static PickTask task(PickGroup g, String id) throws ApiError {
        for (PickTask t : g.tasks) {
            if (t.id.equals(id)) return t;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "拣货任务不存在");
    }

    private static void checkReceived(Call call, PickGroup g) throws ApiError {
        if (!call.user().id.equals(g.receivedby)) throw new ApiError(OBD_ERROR, "请先领取拣货任务");
    }

    // ---------------------------------------------------------------- 2B sorting

    /**
     * DividePickScanBoxFragment: the scanned code is a sorting number (one match) or a SKU that
     * still has lines to sow in one or more hub batches (a list to choose from). The app reads
     * data.data, an object for one match and an array for several.
     */
    private Object sortingGroupSku(Call call) throws ApiError {
        String wh = warehouseOf(call);
        String code = call.required("sortingno");
        List<SortingLine> bySorting = sortingLines(wh, code, null, null);
        if (!bySorting.isEmpty()) {
            SortingLine first = bySorting.get(0);
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("sortingno", first.sortingno);
            one.put("skucode", "");
            one.put("deliveryhubbatchno", "");
            one.put("skuname", "");
            return map("data", one);
        }
        Sku sku = skuByCode(code);
        Map<String, Map<String, Object>> batches = new LinkedHashMap<>();
        if (sku != null) {
            for (SortingLine l : seed.sortingLines) {
                if (!l.warehouseid.equals(wh) || !l.skucode.equals(sku.skucode) || l.issorted != 0) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("displaymessage", l.deliveryhubbatchno + " - " + sku.skuname);
                m.put("sortingno", "");
                m.put("skucode", sku.skucode);
                m.put("deliveryhubbatchno", l.deliveryhubbatchno);
                m.put("skuname", sku.skuname);
                batches.put(l.deliveryhubbatchno, m);
            }
        }
        if (batches.isEmpty()) throw new ApiError(OBD_ERROR, "未找到【" + code + "】的播种任务");
        if (batches.size() == 1) return map("data", batches.values().iterator().next());
        return map("data", new ArrayList<>(batches.values()));
    }

    /** DividePickTaskFragment / DividePickDetailPresenter: the lines and totals; start takes them. */
    private Object sortingResult(Call call, boolean start) throws ApiError {
        String wh = call.warehouse().id;
        String sortingno = call.str("sortingno");
        String skucode = call.str("skucode");
        String batch = call.str("deliveryhubbatchno");
        if (isEmpty(sortingno) && isEmpty(skucode)) throw new ApiError(ApiError.BAD_PARAMETER, "请扫描播种号或商品");
        List<SortingLine> lines = sortingLines(wh, sortingno, skucode, batch);
        if (lines.isEmpty()) throw new ApiError(OBD_ERROR, "未找到播种任务");
        if (start) {
            String user = call.user().id;
            for (SortingLine l : lines) {
                if (l.issorted == 0 && l.sortingowner != null && !l.sortingowner.equals(user)) {
                    throw new ApiError(OBD_ERROR, "该播种任务已被其他人领取");
                }
            }
            for (SortingLine l : lines) {
                if (l.issorted == 0) l.sortingowner = user;
            }
        }
        BigDecimal qty = BigDecimal.ZERO;
        BigDecimal weight = BigDecimal.ZERO;
        BigDecimal cube = BigDecimal.ZERO;
        int sorted = 0;
        Set<String> hubs = new LinkedHashSet<>();
        Set<String> kinds = new LinkedHashSet<>();
        Set<String> orders = new LinkedHashSet<>();
        List<Object> list = new ArrayList<>();
        lines.sort((a, b) -> a.deliveryhubno.compareTo(b.deliveryhubno));
        for (SortingLine l : lines) {
            Sku sku = sku(l.skucode);
            qty = qty.add(l.qtypicked);
            weight = weight.add(orZero(sku.weight).multiply(l.qtypicked));
            cube = cube.add(orZero(sku.cube).multiply(l.qtypicked));
            if (l.issorted != 0) sorted++;
            hubs.add(l.deliveryhubno);
            kinds.add(l.skucode);
            orders.add(l.orderno);
            list.add(sortingLineView(wh, l));
        }
        SortingLine first = lines.get(0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deliverycount", hubs.size());
        m.put("list", list);
        m.put("skucount", num(qty));
        m.put("skucubetotal", num(cube));
        m.put("skukindcount", kinds.size());
        m.put("skuweighttotal", num(weight));
        m.put("sortedcount", String.valueOf(sorted));
        m.put("tosortedcount", String.valueOf(lines.size() - sorted));
        m.put("totalsortedcount", String.valueOf(lines.size()));
        m.put("waveno", first.waveno);
        m.put("sortingcount", orders.size());
        m.put("isdistributionchecksku", true);
        m.put("sortingno", isEmpty(sortingno) ? "" : sortingno);
        m.put("skucode", isEmpty(skucode) ? "" : skucode);
        m.put("deliveryhubbatchno", isEmpty(batch) ? "" : batch);
        m.put("skuname", isEmpty(skucode) ? "" : sku(first.skucode).skuname);
        return m;
    }

    /** DividePickScanGoodsFragment.checkGoodsBox: a box of the hub, or an empty one taken for it. */
    private Object sortingScanBox(Call call) throws ApiError {
        String wh = warehouseOf(call);
        String lpnno = call.required("sortinglpn");
        String hubNo = call.required("deliveryhubno");
        hub(wh, hubNo);
        Carton c = activeCarton(wh, lpnno);
        if (c != null) {
            if (!hubNo.equals(c.deliveryhubno) || c.status != CARTON_OPEN || c.taskgroupid != null) {
                throw new ApiError(OBD_ERROR, "箱号【" + lpnno + "】已被占用");
            }
            return null;
        }
        if (lpn(wh, lpnno) == null) throw new ApiError(OBD_ERROR, "箱号【" + lpnno + "】不存在");
        newCarton(wh, lpnno, hubNo, null, null);
        return null;
    }

    /** sortingsku puts the whole picked quantity into the box; exceptionregister the given one. */
    private Object sortingSku(Call call, boolean exception) throws ApiError {
        String wh = warehouseOf(call);
        SortingLine l = sortingLine(wh, call.required("id"));
        if (l.issorted != 0) throw new ApiError(OBD_ERROR, "该商品已播种");
        BigDecimal qty = exception ? decimal(call, "qtysorted") : l.qtypicked;
        if (qty.signum() < 0 || qty.compareTo(l.qtypicked) > 0) {
            throw new ApiError(ApiError.BAD_PARAMETER, "播种数量不能大于拣货数量" + num(l.qtypicked));
        }
        String lpnno = call.required("sortinglpn");
        Carton c = activeCarton(wh, lpnno);
        if (c == null || !l.deliveryhubno.equals(c.deliveryhubno) || c.status != CARTON_OPEN) {
            throw new ApiError(OBD_ERROR, "请先扫描分站【" + l.deliveryhubno + "】的箱号");
        }
        if (qty.signum() > 0) addToCarton(c, l.skucode, qty, l.orderid, l.orderno);
        l.qtysorted = qty;
        l.issorted = 1;
        l.sortinglpn = lpnno;
        // the box is full once the sorting has nothing more for its hub
        if (!sortingPending(wh, l) && !c.lines.isEmpty()) c.status = CARTON_READY;
        return null;
    }

    private boolean sortingPending(String wh, SortingLine done) {
        for (SortingLine l : seed.sortingLines) {
            if (l.warehouseid.equals(wh) && l.sortingno.equals(done.sortingno)
                    && l.deliveryhubno.equals(done.deliveryhubno) && l.issorted == 0) return true;
        }
        return false;
    }

    /**
     * Called when the sowing moves on from a line: the hub's box stays while the sorting still has
     * lines for that hub; otherwise it is released (ready to close) and a new box must be scanned.
     */
    private Object sortingReleaseLpn(Call call) throws ApiError {
        String wh = call.warehouse().id;
        SortingLine done = sortingLine(wh, call.required("sortingid"));
        boolean pending = sortingPending(wh, done);
        if (!pending) {
            Carton c = activeCarton(wh, call.required("sortinglpn"));
            if (c != null && c.status == CARTON_OPEN && c.deliveryhubno.equals(done.deliveryhubno)) {
                if (c.lines.isEmpty()) seed.cartons.remove(c);
                else c.status = CARTON_READY;
            }
        }
        return map("againscanflag", !pending);
    }

    private Map<String, Object> sortingLineView(String wh, SortingLine l) throws ApiError {
        Sku sku = sku(l.skucode);
        Hub hub = hub(wh, l.deliveryhubno);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", l.id);
        m.put("sortingno", l.sortingno);
        m.put("waveno", l.waveno);
        m.put("wavenoorsortingno", l.sortingno);
        m.put("orderid", l.orderid);
        m.put("orderno", l.orderno);
        m.put("deliveryhubid", hub.id);
        m.put("deliveryhubno", hub.deliveryhubno);
        m.put("deliveryhubname", hub.deliveryhubname);
        m.put("converge", hub.converge);
        m.put("skucode", sku.skucode);
        m.put("barcode", sku.barcode);
        m.put("skuname", sku.skuname);
        m.put("skustandard", sku.isstandard);
        m.put("unit", sku.unit);
        m.put("numberperpiece", sku.numberperpiece);
        m.put("numberperpiecename", sku.numberperpiecename);
        m.put("qtypicked", num(l.qtypicked));
        m.put("qtysorted", num(orZero(l.qtysorted)));
        m.put("issorted", l.issorted);
        m.put("sortingstatus", l.issorted);
        m.put("sortinglpn", l.sortinglpn);
        m.put("sortingowner", l.sortingowner);
        m.put("username", l.sortingowner);
        return m;
    }

    /** Lines of a sorting number, or of a SKU (in one hub batch when given). */
    private List<SortingLine> sortingLines(String wh, String sortingno, String skucode, String batch) {
        List<SortingLine> list = new ArrayList<>();
        for (SortingLine l : seed.sortingLines) {
            if (!l.warehouseid.equals(wh)) continue;
            if (!isEmpty(sortingno)) {
                if (l.sortingno.equals(sortingno)) list.add(l);
            } else if (l.skucode.equals(skucode) && (isEmpty(batch) || batch.equals(l.deliveryhubbatchno))) {
                list.add(l);
            }
        }
        return list;
    }

    private SortingLine sortingLine(String wh, String id) throws ApiError {
        for (SortingLine l : seed.sortingLines) {
            if (l.id.equals(id) && l.warehouseid.equals(wh)) return l;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "播种明细不存在");
    }

    // ---------------------------------------------------------------- transfer cartons

    /** AllocateStepOnePresenter: the hub, its carrier and the closed cartons not transferred yet. */
    private Object transferCheckHub(Call call) throws ApiError {
        String wh = warehouseOf(call);
        Hub hub = hub(wh, call.required("deliveryhubno"));
        Map<String, Object> m = transferView(hub, null);
        if ((Integer) m.get("totransfercartoncount") == 0) {
            throw new ApiError(OBD_ERROR, "分站【" + hub.deliveryhubno + "】没有待转运的箱子");
        }
        return m;
    }

    /** AllocateStepTwo/ThreePresenter: marks a closed carton of the hub transferred (onto a board). */
    private Object transferCarton(Call call) throws ApiError {
        String wh = warehouseOf(call);
        Hub hub = hub(wh, call.required("deliveryhubno"));
        String externno = call.required("externno");
        String loadno = call.str("loadno");
        if (!isEmpty(loadno)) board(wh, loadno);
        Carton c = cartonByExternno(wh, externno);
        if (c == null || !hub.deliveryhubno.equals(c.deliveryhubno)) {
            throw new ApiError(OBD_ERROR, "箱号【" + externno + "】不属于分站【" + hub.deliveryhubno + "】");
        }
        if (c.status != CARTON_CLOSED) throw new ApiError(OBD_ERROR, "箱号【" + externno + "】未关板或已装车");
        if (c.transferred) throw new ApiError(OBD_ERROR, "箱号【" + externno + "】已转运");
        c.transferred = true;
        c.transferloadno = isEmpty(loadno) ? null : loadno;
        return transferView(hub, c);
    }

    /** AllocateToTransferListPresenter: per order, the hub's cartons still to transfer. */
    private Object transferTodoList(Call call) throws ApiError {
        String wh = warehouseOf(call);
        Hub hub = hub(wh, call.required("deliveryhubno"));
        Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
        for (Carton c : seed.cartons) {
            if (!c.warehouseid.equals(wh) || !hub.deliveryhubno.equals(c.deliveryhubno) || c.status != CARTON_CLOSED) continue;
            Map<String, Object> o = orders.computeIfAbsent(String.valueOf(c.orderno), k -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("orderno", c.orderno);
                m.put("totalcartoncount", 0);
                m.put("totransfercartoncount", 0);
                m.put("totransfercartonno", new ArrayList<String>());
                return m;
            });
            o.put("totalcartoncount", (Integer) o.get("totalcartoncount") + 1);
            if (!c.transferred) {
                o.put("totransfercartoncount", (Integer) o.get("totransfercartoncount") + 1);
                @SuppressWarnings("unchecked")
                List<String> nos = (List<String>) o.get("totransfercartonno");
                nos.add(c.externno);
            }
        }
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> o : orders.values()) {
            if ((Integer) o.get("totransfercartoncount") > 0) all.add(o);
        }
        Map<String, Object> m = page(call, all, 10);
        m.put("transferorderresponsevolist", m.remove("rows"));
        return m;
    }

    private Map<String, Object> transferView(Hub hub, Carton scanned) {
        int total = 0;
        int todo = 0;
        for (Carton c : seed.cartons) {
            if (!c.warehouseid.equals(hub.warehouseid) || !hub.deliveryhubno.equals(c.deliveryhubno) || c.status != CARTON_CLOSED) continue;
            total++;
            if (!c.transferred) todo++;
        }
        Carrier carrier = carrier(hub.carrierid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("carrierid", carrier == null ? null : carrier.id);
        m.put("carriername", carrier == null ? null : carrier.name);
        m.put("carrierno", carrier == null ? null : carrier.code);
        m.put("cartonexternno", scanned == null ? null : scanned.externno);
        m.put("currentpackage", total - todo);
        m.put("totalpackage", total);
        m.put("deliveryhubno", hub.deliveryhubno);
        m.put("deliveryhubname", hub.deliveryhubname);
        m.put("total", total);
        m.put("totransfercartoncount", todo);
        m.put("pageindex", 1);
        m.put("totalpage", 1);
        return m;
    }

    /** transfer/checkload and closed/lpn/checkload: the board exists and holds no other hub's cartons. */
    private Object checkBoard(Call call) throws ApiError {
        String wh = warehouseOf(call);
        Board b = board(wh, call.required("loadno"));
        String hubNo = call.str("deliveryhubno");
        if (!isEmpty(hubNo) && call.path.contains("/closed/")) checkBoardHub(wh, b, hubNo);
        return null;
    }

    // ---------------------------------------------------------------- merge boxes

    /** ObtainPackagePresenter: the lines of an unclosed carton. */
    private Object mergeSourceDetail(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String lpnno = call.required("sourcelpnno");
        Carton c = unclosedCarton(wh, lpnno);
        if (c.lines.isEmpty()) throw new ApiError(OBD_ERROR, "箱号【" + lpnno + "】是空箱");
        Hub hub = hub(wh, c.deliveryhubno);
        List<Object> lines = new ArrayList<>();
        for (CartonLine l : c.lines) {
            Sku sku = sku(l.skucode);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", l.id);
            m.put("cartonid", c.id);
            m.put("cartonno", c.cartonno);
            m.put("skucode", sku.skucode);
            m.put("skuname", sku.skuname);
            m.put("unit", sku.unit);
            m.put("cartonqty", num(l.qty));
            m.put("orderid", l.orderid);
            m.put("orderno", l.orderno);
            lines.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderdetailvolist", lines);
        m.put("deliveryhubno", hub.deliveryhubno);
        m.put("deliveryname", hub.deliveryhubname);
        m.put("sourcelpnno", c.externno);
        return m;
    }

    /** CheckContainerPresenter.checkContainer: the target must be an empty box (taken for the hub). */
    private Object mergeCheckTarget(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String sourceNo = call.required("sourcelpnno");
        String targetNo = call.required("purposelpnno");
        Carton source = unclosedCarton(wh, sourceNo);
        if (sourceNo.equals(targetNo)) throw new ApiError(OBD_ERROR, "新箱号不能与来源箱号相同");
        Carton target = activeCarton(wh, targetNo);
        if (target != null) {
            if (!target.lines.isEmpty() || !source.deliveryhubno.equals(target.deliveryhubno) || target.taskgroupid != null) {
                throw new ApiError(OBD_ERROR, "新箱号【" + targetNo + "】不是空箱");
            }
        } else {
            if (lpn(wh, targetNo) == null) throw new ApiError(OBD_ERROR, "箱号【" + targetNo + "】不存在");
            target = newCarton(wh, targetNo, source.deliveryhubno, source.orderid, source.orderno);
            target.status = source.status;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("purposelpncartonid", target.id);
        m.put("purposelpncartonno", target.cartonno);
        m.put("sourcelpncartonexternno", source.externno);
        m.put("sourcelpncartonid", source.id);
        return m;
    }

    /** CheckContainerPresenter.mergeBox: moves the given quantities of the lines into the target. */
    private Object mergeJoin(Call call) throws ApiError {
        String wh = warehouseOf(call);
        Carton source = cartonById(wh, call.required("sourcelpncartonid"));
        Carton target = cartonById(wh, call.required("purposelpncartonid"));
        if (source.status >= CARTON_CLOSED || target.status >= CARTON_CLOSED) throw new ApiError(OBD_ERROR, "箱子已关板");
        if (source == target) throw new ApiError(OBD_ERROR, "新箱号不能与来源箱号相同");
        JsonElement list = call.bodyObject().get("cartondetailparamlist");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new ApiError(ApiError.BAD_PARAMETER, "请选择要合箱的商品");
        }
        // checked first, so that a bad line moves nothing
        List<Object[]> moves = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            CartonLine line = null;
            for (CartonLine l : source.lines) {
                if (l.id.equals(o.get("id").getAsString())) line = l;
            }
            if (line == null) throw new ApiError(ApiError.BAD_PARAMETER, "箱内没有该商品");
            BigDecimal qty = parse(o.get("qtyactual").getAsString());
            if (qty.signum() < 0 || qty.compareTo(line.qty) > 0) {
                throw new ApiError(ApiError.BAD_PARAMETER, "合箱数量不能大于箱内数量" + num(line.qty));
            }
            moves.add(new Object[]{line, qty});
        }
        for (Object[] mv : moves) {
            CartonLine line = (CartonLine) mv[0];
            BigDecimal qty = (BigDecimal) mv[1];
            if (qty.signum() == 0) continue;
            line.qty = line.qty.subtract(qty);
            addToCarton(target, line.skucode, qty, line.orderid, line.orderno);
        }
        source.lines.removeIf(l -> l.qty.signum() == 0);
        if (source.lines.isEmpty()) seed.cartons.remove(source);
        return null;
    }

    // ---------------------------------------------------------------- close boxes

    /**
     * The close-box screens parse the whole answer as CheckDeliverHubRes, so these fields are
     * answered at the envelope's top level as well as in data.
     */
    static class FlatAnswer extends LinkedHashMap<String, Object> {
    }

    /** ScanSubstationPresenter: the hub and its full cartons not yet closed. */
    private Object closeCheckHub(Call call) throws ApiError {
        String wh = warehouseOf(call);
        Hub hub = hub(wh, call.required("deliveryhubno"));
        FlatAnswer m = closeView(hub);
        if ((Integer) m.get("toclosedcount") == 0) {
            throw new ApiError(OBD_ERROR, "分站【" + hub.deliveryhubno + "】没有待关板的箱子");
        }
        return m;
    }

    /** ScanContainer/ScanLoadPresenter: closes a full carton of the hub, onto the board when given. */
    private Object closeLpn(Call call) throws ApiError {
        String wh = warehouseOf(call);
        Hub hub = hub(wh, call.required("deliveryhubno"));
        String lpnno = call.required("lpnno");
        String loadno = call.str("loadno");
        Carton c = activeCarton(wh, lpnno);
        if (c == null || !hub.deliveryhubno.equals(c.deliveryhubno)) {
            throw new ApiError(OBD_ERROR, "箱号【" + lpnno + "】不属于分站【" + hub.deliveryhubno + "】");
        }
        if (c.status == CARTON_CLOSED) throw new ApiError(OBD_ERROR, "箱号【" + lpnno + "】已关板");
        if (c.status != CARTON_READY || c.lines.isEmpty()) throw new ApiError(OBD_ERROR, "箱号【" + lpnno + "】还未完成拣货");
        if (!isEmpty(loadno)) checkBoardHub(wh, board(wh, loadno), hub.deliveryhubno);
        c.status = CARTON_CLOSED;
        c.loadno = isEmpty(loadno) ? null : loadno;
        return closeView(hub);
    }

    private FlatAnswer closeView(Hub hub) {
        int todo = 0;
        for (Carton c : seed.cartons) {
            if (c.warehouseid.equals(hub.warehouseid) && hub.deliveryhubno.equals(c.deliveryhubno)
                    && c.status == CARTON_READY && !c.lines.isEmpty()) todo++;
        }
        FlatAnswer m = new FlatAnswer();
        m.put("toclosedcount", todo);
        m.put("deliveryno", hub.deliveryhubno);
        m.put("deliveryname", hub.deliveryhubname);
        return m;
    }

    private void checkBoardHub(String wh, Board b, String hubNo) throws ApiError {
        for (Carton c : seed.cartons) {
            if (c.warehouseid.equals(wh) && b.loadno.equals(c.loadno) && c.status == CARTON_CLOSED
                    && !hubNo.equals(c.deliveryhubno)) {
                throw new ApiError(OBD_ERROR, "板号【" + b.loadno + "】已放有分站【" + c.deliveryhubno + "】的箱子");
            }
        }
    }

    // ---------------------------------------------------------------- delivery loading

    /** LicencePlate/NewInvoicePresenter: the registered vehicle of a plate number. */
    private Object carCheck(Call call) throws ApiError {
        call.warehouse();
        String plate = call.required("platenumber");
        Car car = car(plate);
        if (car == null) throw new ApiError(OBD_ERROR, "车牌号【" + plate + "】未登记车辆信息，请先登记车辆信息");
        Carrier carrier = carrier(car.carrierid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", car.id);
        m.put("code", car.platenumber);
        m.put("name", car.carmodel);
        m.put("type", car.type);
        m.put("vloumn", car.vloumn);
        m.put("weight", car.weight);
        m.put("carrierid", carrier.id);
        m.put("carriercode", carrier.code);
        m.put("carriername", carrier.name);
        m.put("platenumber", car.platenumber);
        return m;
    }

    /** CreateCarPresenter: registers a vehicle for a carrier. */
    private Object carCreate(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String plate = call.required("platenumber");
        if (car(plate) != null) throw new ApiError(OBD_ERROR, "车牌号【" + plate + "】已登记");
        Carrier carrier = carrier(call.required("carrierid"));
        if (carrier == null || !carrier.warehouses.contains(wh)) throw new ApiError(ApiError.BAD_PARAMETER, "承运商不存在");
        Car car = new Car();
        car.id = String.valueOf(900000 + seq++);
        car.platenumber = plate;
        car.carrierid = carrier.id;
        car.carmodel = call.str("carmodel");
        car.type = car.carmodel;
        seed.cars.add(car);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", Long.parseLong(car.id));
        m.put("code", car.platenumber);
        m.put("name", car.carmodel);
        m.put("type", car.type);
        m.put("plateNumber", car.platenumber);
        m.put("carrierId", carrier.id);
        m.put("carrierCode", carrier.code);
        m.put("carrierName", carrier.name);
        return m;
    }

    /** CreateCarPresenter.getCarrierList: the warehouse's carriers. */
    private Object carrierList(Call call) throws ApiError {
        String wh = call.warehouse().id;
        List<Object> list = new ArrayList<>();
        for (Carrier c : seed.carriers) {
            if (!c.warehouses.contains(wh)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("code", c.code);
            m.put("name", c.name);
            list.add(m);
        }
        return map("toobjectcarrierlist", list);
    }

    /** WaitLoadedPagesPresenter.getRouteList. */
    private Object routeList(Call call) throws ApiError {
        call.warehouse();
        List<Object> list = new ArrayList<>();
        for (Route r : seed.routes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", r.id);
            m.put("routecode", r.routecode);
            m.put("routename", r.routename);
            m.put("isdel", 0);
            list.add(m);
        }
        return map("routevolist", list);
    }

    /** NewInvoicePresenter.startLoad: the vehicle's open loading plan, or a new one. */
    private Object loadStart(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String plate = call.required("vehicleno");
        Car car = car(plate);
        if (car == null) throw new ApiError(OBD_ERROR, "车牌号【" + plate + "】未登记车辆信息，请先登记车辆信息");
        String carrierId = call.required("carrierid");
        if (!carrierId.equals(car.carrierid)) throw new ApiError(OBD_ERROR, "车辆不属于该承运商");
        for (Dispatch d : dispatches) {
            if (d.warehouseid.equals(wh) && d.status == 0 && d.vehicleno.equals(plate)) return dispatchView(d);
        }
        Dispatch d = new Dispatch();
        d.dispatchid = String.valueOf(700000 + seq++);
        d.dispatchno = "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", seq++);
        d.warehouseid = wh;
        d.carrierid = carrierId;
        d.vehicleno = plate;
        d.carmodel = car.carmodel;
        d.createtime = call.state.now();
        d.createby = call.user().name;
        dispatches.add(d);
        return dispatchView(d);
    }

    /** LookInvoiceNumPresenter: the plans still loading, by plate, hub and creation date. */
    private Object dispatchList(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String plate = call.str("vehicleno");
        String hubNo = call.str("deliveryhubno");
        Long from = dayStart(call.str("createtimestart"));
        Long to = dayStart(call.str("createtimeend"));
        List<Object> all = new ArrayList<>();
        for (Dispatch d : dispatches) {
            if (!d.warehouseid.equals(wh) || d.status != 0) continue;
            if (!isEmpty(plate) && !d.vehicleno.contains(plate)) continue;
            if (!isEmpty(hubNo) && !d.hubs.contains(hubNo)) continue;
            if (from != null && d.createtime < from) continue;
            if (to != null && d.createtime >= to + 24L * 3600 * 1000) continue;
            Carrier carrier = carrier(d.carrierid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.dispatchid);
            m.put("dispatchid", d.dispatchid);
            m.put("dispatchno", d.dispatchno);
            m.put("distributionno", d.dispatchno);
            m.put("distributionstatus", "装车中");
            m.put("carrierid", carrier.id);
            m.put("carriercode", carrier.code);
            m.put("carriername", carrier.name);
            m.put("vehicleno", d.vehicleno);
            m.put("carmodel", d.carmodel);
            m.put("deliveryhubnoset", String.join(",", d.hubs));
            m.put("loadedcount", String.valueOf(loadedCartons(d).size()));
            m.put("toloadcount", todoCartons(d).size());
            m.put("totallpn", String.valueOf(loadedCartons(d).size() + todoCartons(d).size()));
            m.put("createby", d.createby);
            m.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(d.createtime)));
            m.put("warehouseid", wh);
            all.add(m);
        }
        Map<String, Object> m = page(call, all, 10);
        m.put("dispatchlistvolist", m.remove("rows"));
        return m;
    }

    /** LookInvoiceNum / LoadStartPresenter: the plan to go on loading. */
    private Object loadContinue(Call call) throws ApiError {
        Dispatch d = dispatch(call);
        if (d.status != 0) throw new ApiError(OBD_ERROR, "该调度单已分拨");
        return dispatchView(d);
    }

    /** InvoiceLookFilterActivity: the hub typed as a filter. */
    private Object loadCheckHub(Call call) throws ApiError {
        String wh = warehouseOf(call);
        Hub hub = hub(wh, call.required("deliveryhubno"));
        Carrier carrier = carrier(hub.carrierid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deliveryhubno", hub.deliveryhubno);
        m.put("deliveryname", hub.deliveryhubname);
        m.put("carrierid", carrier.id);
        m.put("carriername", carrier.name);
        m.put("carrierno", carrier.code);
        return m;
    }

    /**
     * executeload / joincar / confirmload (LoadStart and WaitLoadedPages): loads cartons onto the
     * plan: one scanned carton or board (externorloadno), one listed carton (cartonid) or several
     * (cartonids). A hub of another carrier asks for confirmation, a hub not on the vehicle yet for
     * joining it; joincar and confirmload add the hub and load.
     */
    private Object loadExecute(Call call, boolean join, boolean confirm) throws ApiError {
        Dispatch d = dispatch(call);
        if (d.status != 0) throw new ApiError(OBD_ERROR, "该调度单已分拨");
        List<Carton> cartons = new ArrayList<>();
        JsonElement ids = call.bodyObject().get("cartonids");
        if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0) {
            for (JsonElement e : ids.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                cartons.add(loadable(d, o.has("cartonid") ? cartonById(d.warehouseid, o.get("cartonid").getAsString()) : null,
                        o.has("externorloadno") ? o.get("externorloadno").getAsString() : null));
            }
        } else if (!isEmpty(call.str("cartonid"))) {
            cartons.add(loadable(d, cartonById(d.warehouseid, call.str("cartonid")), null));
        } else {
            String no = call.required("externorloadno");
            Carton c = cartonByExternno(d.warehouseid, no);
            if (c != null) {
                cartons.add(loadable(d, c, no));
            } else {
                Board b = board(d.warehouseid, no);
                for (Carton x : seed.cartons) {
                    if (x.warehouseid.equals(d.warehouseid) && b.loadno.equals(x.loadno) && x.status == CARTON_CLOSED) cartons.add(x);
                }
                if (cartons.isEmpty()) throw new ApiError(OBD_ERROR, "板号【" + no + "】上没有待装车的箱子");
            }
        }
        Set<String> otherCarrier = new LinkedHashSet<>();
        Set<String> notOnCar = new LinkedHashSet<>();
        for (Carton c : cartons) {
            if (d.hubs.contains(c.deliveryhubno)) continue;
            if (!d.carrierid.equals(hub(d.warehouseid, c.deliveryhubno).carrierid)) otherCarrier.add(c.deliveryhubno);
            else if (!d.hubs.isEmpty()) notOnCar.add(c.deliveryhubno);
        }
        boolean batch = call.path.endsWith("batchexecuteload");
        String hubKey = batch ? "noloaddeliveryhubnos" : "deliveryhubno";
        if (!otherCarrier.isEmpty() && !confirm) {
            Map<String, Object> m = loadCounts(d);
            m.put("isneedconfirm", true);
            m.put(hubKey, String.join(",", otherCarrier));
            return m;
        }
        if (!notOnCar.isEmpty() && !join && !confirm) {
            Map<String, Object> m = loadCounts(d);
            m.put("isneedjoincar", true);
            m.put(hubKey, String.join(",", notOnCar));
            return m;
        }
        for (Carton c : cartons) {
            d.hubs.add(c.deliveryhubno);
            c.status = CARTON_LOADED;
            c.dispatchid = d.dispatchid;
        }
        Map<String, Object> m = loadCounts(d);
        m.put("isneedconfirm", false);
        m.put("isneedjoincar", false);
        m.put("deliveryhubno", cartons.get(0).deliveryhubno);
        return m;
    }

    /** WaitLoadedPagesPresenter.batchInstall: executeload for the chosen cartons. */
    private Object loadBatch(Call call) throws ApiError {
        return loadExecute(call, false, false);
    }

    /** WaitLoadedPagesPresenter.checkHasRePick: chosen cartons whose goods still wait for a second pick. */
    private Object loadVerifySecondPick(Call call) throws ApiError {
        String wh = call.warehouse().id;
        List<String> nos = new ArrayList<>();
        JsonElement ids = call.bodyObject().get("cartonids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                Carton c = cartonById(wh, e.getAsJsonObject().get("cartonid").getAsString());
                if (c.secondpick) nos.add(c.externno);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hassecondpicktask", !nos.isEmpty());
        m.put("cartonnolist", nos);
        return m;
    }

    /** WaitLoadedPagesPresenter.loadData: closed cartons of the carrier's hubs not loaded yet. */
    private Object loadTodoList(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String carrierId = call.required("carrierid");
        String externno = call.str("externno");
        String routeId = call.str("routeid");
        String hubNo = call.str("deliveryhubno");
        List<Object> all = new ArrayList<>();
        for (Carton c : seed.cartons) {
            if (!c.warehouseid.equals(wh) || c.status != CARTON_CLOSED) continue;
            Hub hub = hub(wh, c.deliveryhubno);
            if (!carrierId.equals(hub.carrierid)) continue;
            if (!isEmpty(externno) && !externno.equals(c.externno) && !externno.equals(c.loadno)) continue;
            if (!isEmpty(routeId) && !routeId.equals(hub.routeid)) continue;
            if (!isEmpty(hubNo) && !hubNo.equals(hub.deliveryhubno)) continue;
            all.add(cartonRow(c));
        }
        Map<String, Object> m = page(call, all, 20);
        m.put("toloadcartonlist", m.remove("rows"));
        return m;
    }

    /** LoadedPagesPresenter.loadData: the cartons on the plan. */
    private Object loadedList(Call call) throws ApiError {
        Dispatch d = dispatch(call);
        String externno = call.str("externno");
        List<Object> all = new ArrayList<>();
        for (Carton c : loadedCartons(d)) {
            if (!isEmpty(externno) && !externno.equals(c.externno)) continue;
            all.add(cartonRow(c));
        }
        Map<String, Object> m = page(call, all, 20);
        m.put("loadedcartons", m.remove("rows"));
        return m;
    }

    /** LoadedPagesPresenter.unInstallCarton: takes a carton off the vehicle again. */
    private Object loadUninstall(Call call) throws ApiError {
        Dispatch d = dispatch(call);
        if (d.status != 0) throw new ApiError(OBD_ERROR, "该调度单已分拨");
        Carton c = cartonById(d.warehouseid, call.required("cartonid"));
        if (c.status != CARTON_LOADED || !d.dispatchid.equals(c.dispatchid)) throw new ApiError(OBD_ERROR, "该箱子不在本车上");
        c.status = CARTON_CLOSED;
        c.dispatchid = null;
        boolean hubLeft = false;
        for (Carton x : loadedCartons(d)) {
            if (x.deliveryhubno.equals(c.deliveryhubno)) hubLeft = true;
        }
        if (!hubLeft) d.hubs.remove(c.deliveryhubno);
        return loadCounts(d);
    }

    /** WaitLoadedPagesPresenter.getStationList: the hubs the carrier serves. */
    private Object loadHubList(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String carrierId = call.str("carrierid");
        List<Object> list = new ArrayList<>();
        for (Hub h : seed.hubs) {
            if (!h.warehouseid.equals(wh) || (!isEmpty(carrierId) && !carrierId.equals(h.carrierid))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("deliveryhubno", h.deliveryhubno);
            m.put("deliveryhubname", h.deliveryhubname);
            list.add(m);
        }
        return map("deliveryhubnolist", list);
    }

    /**
     * LoadStartPresenter.loadDistribution: hands the loaded vehicle over, one distribution per hub;
     * when turnover boxes are counted the app asks for their numbers per distribution next.
     */
    private Object loadDistribution(Call call) throws ApiError {
        Dispatch d = dispatch(call);
        if (d.status != 0) throw new ApiError(OBD_ERROR, "该调度单已分拨");
        List<Carton> loaded = loadedCartons(d);
        if (loaded.isEmpty()) throw new ApiError(OBD_ERROR, "还没有装车的箱子");
        d.status = 1;
        List<Object> list = new ArrayList<>();
        for (String hubNo : d.hubs) {
            String id = String.valueOf(800000 + seq++);
            d.distributionids.put(hubNo, id);
            for (Carton c : loaded) {
                if (c.deliveryhubno.equals(hubNo)) c.distributionid = id;
            }
            Map<String, String> boxes = new LinkedHashMap<>();
            for (String kind : seed.turnoverBoxKinds) boxes.put(kind, "0");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("deliveryhubno", hubNo);
            m.put("distributionid", Long.parseLong(id));
            m.put("cycnumbermap", boxes);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (!seed.turnoverBoxKinds.isEmpty()) m.put("distributioncycnumberlist", list);
        return m;
    }

    /** LoadStartPresenter.submitCycNumber: the turnover boxes sent with each distribution. */
    private Object loadSubmitCycNumber(Call call) throws ApiError {
        Dispatch d = dispatch(call);
        if (d.status != 1) throw new ApiError(OBD_ERROR, "该调度单还未分拨");
        JsonElement list = call.bodyObject().get("distributioncycnumberrequestlist");
        if (list == null || !list.isJsonArray()) throw new ApiError(ApiError.BAD_PARAMETER, "请填写周转箱数量");
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String id = o.get("distributionid").getAsString();
            String hubNo = null;
            for (Map.Entry<String, String> x : d.distributionids.entrySet()) {
                if (x.getValue().equals(id)) hubNo = x.getKey();
            }
            if (hubNo == null) throw new ApiError(ApiError.BAD_PARAMETER, "分拨单不存在");
            Map<String, String> boxes = new LinkedHashMap<>();
            if (o.has("cycs") && o.get("cycs").isJsonArray()) {
                for (JsonElement c : o.getAsJsonArray("cycs")) {
                    JsonObject cy = c.getAsJsonObject();
                    if (cy.get("num").getAsInt() < 0) throw new ApiError(ApiError.BAD_PARAMETER, "周转箱数量不能小于0");
                    boxes.put(cy.get("name").getAsString(), cy.get("num").getAsString());
                }
            }
            d.cycnumbers.put(hubNo, boxes);
        }
        return new LinkedHashMap<String, Object>();
    }

    /** The carton with the body's cartonid / scanned number, if it can be loaded onto the plan. */
    private Carton loadable(Dispatch d, Carton c, String no) throws ApiError {
        if (c == null) c = cartonByExternno(d.warehouseid, no);
        if (c == null) throw new ApiError(OBD_ERROR, "箱号【" + no + "】不存在");
        if (c.status == CARTON_LOADED) throw new ApiError(OBD_ERROR, "箱号【" + c.externno + "】已装车");
        if (c.status != CARTON_CLOSED) throw new ApiError(OBD_ERROR, "箱号【" + c.externno + "】还未关板");
        return c;
    }

    private Map<String, Object> dispatchView(Dispatch d) {
        Carrier carrier = carrier(d.carrierid);
        Map<String, Object> m = loadCounts(d);
        m.put("dispatchid", d.dispatchid);
        m.put("dispatchno", d.dispatchno);
        m.put("carrierid", carrier.id);
        m.put("carriername", carrier.name);
        m.put("carrierno", carrier.code);
        m.put("vehicleno", d.vehicleno);
        m.put("carmodel", d.carmodel);
        String first = d.hubs.isEmpty() ? null : d.hubs.iterator().next();
        m.put("deliveryhubno", first);
        Hub hub = first == null ? null : hubOrNull(d.warehouseid, first);
        m.put("deliveryname", hub == null ? null : hub.deliveryhubname);
        m.put("distributionid", first == null ? null : d.distributionids.get(first));
        m.put("distributionno", first == null ? null : d.distributionids.get(first));
        return m;
    }

    private Map<String, Object> loadCounts(Dispatch d) {
        int loaded = loadedCartons(d).size();
        int todo = todoCartons(d).size();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("loadedcount", String.valueOf(loaded));
        m.put("toloadcount", String.valueOf(todo));
        m.put("totalcartoncount", String.valueOf(loaded + todo));
        m.put("deliveryhubnoset", String.join(",", d.hubs));
        return m;
    }

    private List<Carton> loadedCartons(Dispatch d) {
        List<Carton> list = new ArrayList<>();
        for (Carton c : seed.cartons) {
            if (c.status == CARTON_LOADED && d.dispatchid.equals(c.dispatchid)) list.add(c);
        }
        return list;
    }

    /** Closed cartons of the carrier's hubs, still to load. */
    private List<Carton> todoCartons(Dispatch d) {
        List<Carton> list = new ArrayList<>();
        for (Carton c : seed.cartons) {
            if (!c.warehouseid.equals(d.warehouseid) || c.status != CARTON_CLOSED) continue;
            Hub hub = hubOrNull(d.warehouseid, c.deliveryhubno);
            if (hub != null && d.carrierid.equals(hub.carrierid)) list.add(c);
        }
        return list;
    }

    private Map<String, Object> cartonRow(Carton c) throws ApiError {
        Hub hub = hub(c.warehouseid, c.deliveryhubno);
        Route r = route(hub.routeid);
        BigDecimal qty = BigDecimal.ZERO;
        for (CartonLine l : c.lines) qty = qty.add(l.qty);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("cartonno", c.cartonno);
        m.put("externno", c.externno);
        m.put("distributionid", c.distributionid);
        m.put("deliveryhubno", hub.deliveryhubno);
        m.put("routeid", r == null ? null : r.id);
        m.put("routename", r == null ? null : r.routename);
        m.put("skuitemnum", c.lines.size());
        m.put("skutotalnum", qty);
        m.put("orderno", c.orderno);
        m.put("sourcenos", c.orderno);
        return m;
    }

    private Dispatch dispatch(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String id = call.required("dispatchid");
        for (Dispatch d : dispatches) {
            if (d.dispatchid.equals(id) && d.warehouseid.equals(wh)) return d;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "调度单不存在");
    }

    /** A date sent as yyyy-MM-dd, yyyyMMdd or milliseconds, as the start of that day; null if none. */
    private static Long dayStart(String text) {
        if (isEmpty(text)) return null;
        if (text.matches("\\d{9,}")) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
                return f.parse(f.format(new Date(Long.parseLong(text)))).getTime();
            } catch (java.text.ParseException e) {
                return null;
            }
        }
        for (String pattern : new String[]{"yyyy-MM-dd", "yyyyMMdd", "yyyy/MM/dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern);
                f.setLenient(false);
                return f.parse(text.length() > pattern.length() ? text.substring(0, pattern.length()) : text).getTime();
            } catch (java.text.ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- picking to close-box state, as tests read it

    /** Whether the pick task group with the number is finished (its delivery hub scanned). */
    public boolean pickGroupFinished(String taskgroupno) {
        for (PickGroup g : seed.pickGroups) {
            if (g.taskgroupno.equals(taskgroupno)) return g.finished;
        }
        throw new IllegalArgumentException(taskgroupno);
    }

    /** Stock of the SKU at the location (by code) of the warehouse. */
    public String stockQty(String wh, String locationCode, String skucode) {
        for (Stock st : seed.stock) {
            for (Location l : seed.locations) {
                if (l.id.equals(st.locationid) && l.code.equals(locationCode) && st.warehouseid.equals(wh)
                        && st.skucode.equals(skucode)) return num(st.qty);
            }
        }
        return "0";
    }

    /** Contents (SKU code to quantity) of the unloaded carton with the container number; null when none. */
    public Map<String, String> cartonContents(String externno) {
        for (Carton c : seed.cartons) {
            if (c.externno.equals(externno) && c.status != CARTON_LOADED) {
                Map<String, BigDecimal> sums = new LinkedHashMap<>();
                for (CartonLine l : c.lines) sums.merge(l.skucode, l.qty, BigDecimal::add);
                Map<String, String> m = new LinkedHashMap<>();
                for (Map.Entry<String, BigDecimal> e : sums.entrySet()) m.put(e.getKey(), num(e.getValue()));
                return m;
            }
        }
        return null;
    }

    /** Board (load number) of the carton with the container number, the transfer board once transferred. */
    public String cartonBoard(String externno) {
        for (Carton c : seed.cartons) {
            if (c.externno.equals(externno)) return c.transferred ? c.transferloadno : c.loadno;
        }
        throw new IllegalArgumentException(externno);
    }

    /** Whether the carton with the container number has been transferred. */
    public boolean cartonTransferred(String externno) {
        for (Carton c : seed.cartons) {
            if (c.externno.equals(externno)) return c.transferred;
        }
        throw new IllegalArgumentException(externno);
    }

    /** Sorted quantity of the sorting line; null while it is not sorted. */
    public String sortedQty(String lineId) {
        for (SortingLine l : seed.sortingLines) {
            if (l.id.equals(lineId)) return l.issorted == 0 ? null : num(l.qtysorted);
        }
        throw new IllegalArgumentException(lineId);
    }

    // ---------------------------------------------------------------- delivery loading state, as tests read it

    /** Status (0 loading, 1 handed over) of the vehicle's latest loading plan; -1 when it has none. */
    public int dispatchStatus(String plate) {
        int status = -1;
        for (Dispatch d : dispatches) {
            if (d.vehicleno.equals(plate)) status = d.status;
        }
        return status;
    }

    /** Turnover boxes handed over with the vehicle's latest plan to the hub, by kind. */
    public Map<String, String> turnoverBoxes(String plate, String hubNo) {
        Map<String, String> boxes = null;
        for (Dispatch d : dispatches) {
            if (d.vehicleno.equals(plate)) boxes = d.cycnumbers.get(hubNo);
        }
        return boxes;
    }

    /** Status (0 open, 1 full, 2 closed, 3 loaded) of the carton with the container number. */
    public int cartonStatus(String externno) {
        for (Carton c : seed.cartons) {
            if (c.externno.equals(externno)) return c.status;
        }
        throw new IllegalArgumentException(externno);
    }

    /** Status (0 waiting, 1 in review, 2 reviewed) of the order to review, by its number. */
    public int reviewStatus(String orderno) {
        for (ReviewOrder o : seed.reviewOrders) {
            if (o.orderno.equals(orderno)) return o.orderstatus;
        }
        throw new IllegalArgumentException(orderno);
    }

    /** Status (0 new, 1 sorting, 2 sorted) of the fulfil order, by its number. */
    public int requireStatus(String receiptsorderno) {
        for (FulfilRequire r : seed.fulfilRequires) {
            if (r.receiptsorderno.equals(receiptsorderno)) return r.receiptsorderstatus;
        }
        throw new IllegalArgumentException(receiptsorderno);
    }

    /** Sown (picked) and checked quantity of a fulfil order line, null while not set. */
    public List<String> fulfilQty(String detailId) {
        FulfilDetail d = detail(detailId);
        List<String> qty = new ArrayList<>();
        qty.add(d.picked == null ? null : num(d.picked));
        qty.add(d.checked == null ? null : num(d.checked));
        return qty;
    }

    /** The user (id) who took the fulfil task group; null while nobody has. */
    public String fulfilGroupUser(String groupId) {
        for (FulfilGroup g : seed.fulfilGroups) {
            if (g.id.equals(groupId)) return g.executeuser;
        }
        throw new IllegalArgumentException(groupId);
    }

    // ---------------------------------------------------------------- packing review

    /** RecheckTaskGet/TotalFragment: the order to review, by its number. */
    private Object reviewOverview(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String orderno = call.required("orderno");
        ReviewOrder o = null;
        for (ReviewOrder x : seed.reviewOrders) {
            if (x.warehouseid.equals(wh) && x.orderno.equals(orderno)) o = x;
        }
        if (o == null) throw new ApiError(OBD_ERROR, "订单【" + orderno + "】不存在");
        if (o.orderstatus == 2) throw new ApiError(OBD_ERROR, "订单【" + orderno + "】已复核");
        return reviewTotal(o);
    }

    /** WaitCheckOrderFragment: orders not reviewed yet. */
    private Object reviewWaitList(Call call) throws ApiError {
        String wh = call.warehouse().id;
        List<Object> all = new ArrayList<>();
        for (ReviewOrder o : seed.reviewOrders) {
            if (!o.warehouseid.equals(wh) || o.orderstatus == 2) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderid", o.orderid);
            m.put("orderno", o.orderno);
            m.put("orderstatus", o.orderstatus);
            m.put("orderstatusname", o.orderstatus == 0 ? "待复核" : "复核中");
            m.put("checkuser", o.checkuser);
            all.add(m);
        }
        Map<String, Object> m = page(call, all, 10);
        m.put("toreviewordervolist", m.remove("rows"));
        return m;
    }

    /** RecheckTaskTotalFragment: the user takes the order for review. */
    private Object reviewStart(Call call) throws ApiError {
        ReviewOrder o = reviewOrder(call);
        String user = call.user().id;
        if (o.orderstatus == 2) throw new ApiError(OBD_ERROR, "订单【" + o.orderno + "】已复核");
        if (o.checkuser != null && !o.checkuser.equals(user)) throw new ApiError(OBD_ERROR, "订单【" + o.orderno + "】正在由其他人复核");
        o.orderstatus = 1;
        o.checkuser = user;
        return reviewTotal(o);
    }

    /** RecheckExecuteScanBoxFragment: the packing box the reviewed goods go into. */
    private Object reviewOccupyLpn(Call call) throws ApiError {
        ReviewOrder o = reviewOrder(call);
        checkReviewer(call, o);
        String lpnno = call.required("lpnno");
        Carton c = activeCarton(o.warehouseid, lpnno);
        if (c != null) {
            if (!o.orderid.equals(c.orderid) || c.status != CARTON_OPEN || c.taskgroupid != null) {
                throw new ApiError(OBD_ERROR, "箱号【" + lpnno + "】已被占用");
            }
        } else {
            if (lpn(o.warehouseid, lpnno) == null) throw new ApiError(OBD_ERROR, "箱号【" + lpnno + "】不存在");
            c = newCarton(o.warehouseid, lpnno, o.deliveryhubno, o.orderid, o.orderno);
        }
        // the box used before is full
        if (o.lpnid != null && !o.lpnid.equals(c.id)) {
            for (Carton x : seed.cartons) {
                if (x.id.equals(o.lpnid) && x.status == CARTON_OPEN) {
                    if (x.lines.isEmpty()) seed.cartons.remove(x);
                    else x.status = CARTON_READY;
                    break;
                }
            }
        }
        o.lpnid = c.id;
        o.lpnno = c.externno;
        return reviewLines(o, call, false);
    }

    /** RecheckScanProductCodeFragment: the checked quantity of a SKU goes into the box. */
    private Object reviewSku(Call call) throws ApiError {
        ReviewOrder o = reviewOrder(call);
        checkReviewer(call, o);
        Carton c = null;
        for (Carton x : seed.cartons) {
            if (x.id.equals(call.str("lpnid")) && x.status == CARTON_OPEN) c = x;
        }
        if (c == null || !c.id.equals(o.lpnid)) throw new ApiError(OBD_ERROR, "请先扫描箱号");
        String skucode = call.required("skucode");
        ReviewLine line = null;
        for (ReviewLine l : o.lines) {
            if (l.skucode.equals(skucode)) line = l;
        }
        if (line == null) throw new ApiError(OBD_ERROR, "订单中没有该商品");
        BigDecimal qty = decimal(call, "qtychecked");
        BigDecimal left = line.qtypicked.subtract(orZero(line.qtychecked));
        if (qty.signum() <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "复核数量必须大于0");
        if (qty.compareTo(left) > 0) throw new ApiError(ApiError.BAD_PARAMETER, "复核数量不能大于待复核数量" + num(left));
        line.qtychecked = orZero(line.qtychecked).add(qty);
        addToCarton(c, skucode, qty, o.orderid, o.orderno);
        boolean all = true;
        for (ReviewLine l : o.lines) {
            if (orZero(l.qtychecked).compareTo(l.qtypicked) < 0) all = false;
        }
        if (all) finishReview(o);
        return reviewLines(o, call, false);
    }

    /** RecheckScanProductCodeFragment.finishTask: ends the review with what is checked. */
    private Object reviewFinish(Call call) throws ApiError {
        ReviewOrder o = reviewOrder(call);
        checkReviewer(call, o);
        finishReview(o);
        return reviewLines(o, call, false);
    }

    /** RecheckTaskDetailFragment: the order's lines, ten to a page. */
    private Object reviewDetailList(Call call) throws ApiError {
        return reviewLines(reviewOrder(call), call, true);
    }

    private void finishReview(ReviewOrder o) {
        o.orderstatus = 2;
        for (Carton c : seed.cartons) {
            if (c.id.equals(o.lpnid) && c.status == CARTON_OPEN) {
                if (c.lines.isEmpty()) seed.cartons.remove(c);
                else c.status = CARTON_READY;
                break;
            }
        }
    }

    private Map<String, Object> reviewTotal(ReviewOrder o) throws ApiError {
        Hub hub = hub(o.warehouseid, o.deliveryhubno);
        Carrier carrier = carrier(hub.carrierid);
        BigDecimal qty = BigDecimal.ZERO;
        BigDecimal weight = BigDecimal.ZERO;
        BigDecimal cube = BigDecimal.ZERO;
        Set<String> kinds = new LinkedHashSet<>();
        for (ReviewLine l : o.lines) {
            Sku sku = sku(l.skucode);
            qty = qty.add(l.qtypicked);
            weight = weight.add(orZero(sku.weight).multiply(l.qtypicked));
            cube = cube.add(orZero(sku.cube).multiply(l.qtypicked));
            kinds.add(l.skucode);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderid", o.orderid);
        m.put("orderno", o.orderno);
        m.put("waveno", o.waveno);
        m.put("deliveryhubno", hub.deliveryhubno);
        m.put("deliveryhubname", hub.deliveryhubname);
        m.put("carriername", carrier == null ? null : carrier.name);
        m.put("skucount", num(qty));
        m.put("skukindcount", kinds.size());
        m.put("skuweighttotal", num(weight));
        m.put("skucubetotal", num(cube));
        m.put("total", o.lines.size());
        m.put("totalpage", 1);
        m.put("pageindex", 1);
        return m;
    }

    private Map<String, Object> reviewLines(ReviewOrder o, Call call, boolean paged) throws ApiError {
        int reviewed = 0;
        List<Object> all = new ArrayList<>();
        for (ReviewLine l : o.lines) {
            Sku sku = sku(l.skucode);
            BigDecimal checked = orZero(l.qtychecked);
            if (checked.compareTo(l.qtypicked) >= 0) reviewed++;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderdetailid", l.orderdetailid);
            m.put("skucode", sku.skucode);
            m.put("barcode", sku.barcode);
            m.put("skuname", sku.skuname);
            m.put("unit", sku.unit);
            m.put("numberperpiece", sku.numberperpiece);
            m.put("numberperpiecename", sku.numberperpiecename);
            m.put("qtypicked", l.qtypicked);
            m.put("qtychecked", checked);
            m.put("qtytoreview", l.qtypicked.subtract(checked).max(BigDecimal.ZERO));
            all.add(m);
        }
        Map<String, Object> m = paged ? page(call, all, 10) : page(all);
        m.put("torevieworderdetailvolist", m.remove("rows"));
        m.put("orderid", o.orderid);
        m.put("orderno", o.orderno);
        m.put("lpnid", o.lpnid);
        m.put("lpnno", o.lpnno);
        m.put("reviewedcount", o.orderstatus == 2 ? o.lines.size() : reviewed);
        m.put("totalcount", o.lines.size());
        return m;
    }

    private ReviewOrder reviewOrder(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String id = call.required("orderid");
        for (ReviewOrder o : seed.reviewOrders) {
            if (o.orderid.equals(id) && o.warehouseid.equals(wh)) return o;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "订单不存在");
    }

    private static void checkReviewer(Call call, ReviewOrder o) throws ApiError {
        if (o.orderstatus == 2) throw new ApiError(OBD_ERROR, "订单【" + o.orderno + "】已复核");
        if (!call.user().id.equals(o.checkuser)) throw new ApiError(OBD_ERROR, "请先开始复核");
    }

    // ---------------------------------------------------------------- fresh picking

    /** FreshPickGroupPresenter: the SKU grades that have task groups to take. */
    private Object freshGrades(Call call) throws ApiError {
        String wh = fulfilWarehouse(call);
        String user = call.user().id;
        Map<String, Map<String, Object>> grades = new LinkedHashMap<>();
        for (FulfilGroup g : seed.fulfilGroups) {
            if (!require(g.requireid).warehouseid.equals(wh) || groupDone(g)) continue;
            if (g.executeuser != null && !g.executeuser.equals(user)) continue;
            Map<String, Object> m = grades.computeIfAbsent(g.gradetype + "/" + g.taskgrouptype, k -> {
                Map<String, Object> x = new LinkedHashMap<>();
                x.put("pickedshipgradename", g.gradename);
                x.put("pickedshipgradetype", g.gradetype);
                x.put("totalcount", 0);
                x.put("taskgrouptype", g.taskgrouptype);
                x.put("shardingkeyfieldvalue", wh);
                x.put("shardingkeyfieldtype", 1);
                x.put("pickingstrategy", g.pickingstrategy);
                return x;
            });
            m.put("totalcount", (Integer) m.get("totalcount") + 1);
        }
        List<Object> all = new ArrayList<>(grades.values());
        Map<String, Object> p = page(call, all, 20);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalcount", all.size());
        data.put("fulfiltaskskugradehubbeans", p.get("rows"));
        return fulfil(data);
    }

    /** FreshPickGroupPresenter.checkUserHasTask: the group the user took and has not finished. */
    private Object freshUnfinished(Call call) throws ApiError {
        String wh = fulfilWarehouse(call);
        String user = call.required("excuteuser");
        for (FulfilGroup g : seed.fulfilGroups) {
            if (!require(g.requireid).warehouseid.equals(wh) || !user.equals(g.executeuser) || groupDone(g)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("taskgroupid", g.id);
            m.put("shardingkeyfieldvalue", wh);
            m.put("shardingkeyfieldtype", 1);
            m.put("fulfilrequireid", g.requireid);
            m.put("pickingstrategy", g.pickingstrategy);
            m.put("tasktype", g.pickingstrategy);
            m.put("show1", "");
            m.put("show2", "");
            return fulfil(m);
        }
        return fulfil(null);
    }

    /** FreshPickOrderPresenter.getOrderList: the grade's groups to take, optionally with a SKU. */
    private Object freshGroupList(Call call) throws ApiError {
        String wh = fulfilWarehouse(call);
        String user = call.user().id;
        String grade = call.str("skupickedshiptype");
        String type = call.str("taskgrouptype");
        String skuCode = call.str("skucode");
        Sku sku = isEmpty(skuCode) ? null : skuByCode(skuCode);
        List<Object> all = new ArrayList<>();
        for (FulfilGroup g : seed.fulfilGroups) {
            if (!require(g.requireid).warehouseid.equals(wh) || groupDone(g)) continue;
            if (g.executeuser != null && !g.executeuser.equals(user)) continue;
            if (!isEmpty(grade) && !grade.equals(g.gradetype)) continue;
            if (!isEmpty(type) && !type.equals(String.valueOf(g.taskgrouptype))) continue;
            if (!isEmpty(skuCode)) {
                boolean has = false;
                for (FulfilDetail d : groupDetails(g)) {
                    if (sku != null && d.skucode.equals(sku.skucode)) has = true;
                }
                if (!has) continue;
            }
            all.add(freshGroupView(g, null));
        }
        Map<String, Object> p = page(call, all, 20);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalcount", all.size());
        data.put("fulfiltaskgrouphubbeans", all.isEmpty() ? null : p.get("rows"));
        return fulfil(data);
    }

    /** FreshPickOrderPresenter.receiveTask: the user takes the group. */
    private Object freshReceive(Call call) throws ApiError {
        FulfilGroup g = fulfilGroup(call, call.required("taskgroupid"));
        String user = call.required("excuteuser");
        if (g.executeuser != null && !g.executeuser.equals(user)) return fulfilError(null, "该任务已被其他人领取");
        if (groupDone(g)) return fulfilError(null, "该任务已完成");
        g.executeuser = user;
        return fulfil(true);
    }

    /**
     * FreshPickExecutePresenter: the group with its next task to sow (fulfilsortingtaskhubdto, null
     * when all are done); FreshFruitCompletePresenter: the finished group.
     */
    private Object freshGroupDetail(Call call, boolean finished) throws ApiError {
        FulfilGroup g = fulfilGroup(call, call.required("taskgroupid"));
        if (finished && !groupDone(g)) return fulfilError(null, "该任务还未完成");
        FulfilDetail next = null;
        if (!finished) {
            for (String id : g.order) {
                FulfilDetail d = detail(id);
                if (d.picked == null) {
                    next = d;
                    break;
                }
            }
        }
        return fulfil(freshGroupView(g, next));
    }

    /** FreshPickExecutePresenter.jumpOver: the task moves to the end of the group. */
    private Object freshSkip(Call call) throws ApiError {
        FulfilGroup g = fulfilGroup(call, call.required("taskgroupid"));
        String id = call.required("taskid");
        if (!g.order.remove(id)) return fulfilError(null, "任务不存在");
        g.order.add(id);
        return fulfil(true);
    }

    /** FreshPickDetailPresenter: the group's tasks, a page at a time. */
    private Object freshDetailPage(Call call) throws ApiError {
        FulfilGroup g = fulfilGroup(call, call.required("taskgroupid"));
        List<Object> all = new ArrayList<>();
        for (String id : g.order) {
            FulfilDetail d = detail(id);
            Sku sku = sku(d.skucode);
            Hub hub = hub(require(d.requireid).warehouseid, d.deliveryhubno);
            Route r = route(hub.routeid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.id);
            m.put("taskgroupid", g.id);
            m.put("fulfilrequireid", g.requireid);
            m.put("fulfiltaskid", d.id);
            m.put("shardingkeyfieldvalue", require(d.requireid).warehouseid);
            m.put("shardingkeyfieldtype", 1);
            m.put("skucode", sku.skucode);
            m.put("skuname", sku.skuname);
            m.put("skubarcode", sku.barcode);
            m.put("skuunitname", sku.unit);
            m.put("skutotalcount", num(d.qty));
            m.put("deliveryhubno", hub.deliveryhubno);
            m.put("deliveryhubname", hub.deliveryhubname);
            m.put("receiptstype", 1);
            m.put("tasktype", g.pickingstrategy);
            m.put("taskreceipttype", 1);
            m.put("skutypetotal", 1);
            m.put("converyName", hub.converge);
            m.put("routeName", r == null ? null : r.routename);
            m.put("skuqtypicked", num(d.qty));
            m.put("finishedskuqtypicked", num(d.picked));
            m.put("isstandard", sku.isstandard);
            all.add(m);
        }
        Map<String, Object> p = page(call, all, 10);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalcount", all.size());
        data.put("fulfiltaskdetailhubdtolist", p.get("rows"));
        return fulfil(data);
    }

    /**
     * Sets the sown (skuqtypicked) or checked (skuqtychecked) quantity of a task. A quantity off
     * the requested one by more than the ratio needs isconfirm 1.
     */
    private Object fulfilUpdateQty(Call call) throws ApiError {
        fulfilWarehouse(call);
        FulfilDetail d = detail(call.required("taskid"));
        FulfilRequire r = require(d.requireid);
        if (!r.warehouseid.equals(call.warehouse().id)) return fulfilError(null, "任务不存在");
        boolean check = call.str("skuqtychecked") != null;
        BigDecimal qty = parse(check ? call.str("skuqtychecked") : call.required("skuqtypicked"));
        if (qty.signum() < 0) return fulfilError(null, "数量不能小于0");
        if (check && d.picked == null) return fulfilError(null, "该商品还未分拣");
        if (!check && r.receiptsorderstatus == 2) return fulfilError(null, "申请单已分拣完成");
        BigDecimal base = check ? d.picked : d.qty;
        if (intOr(call, "isconfirm", 0) != 1 && base.signum() > 0
                && qty.subtract(base).abs().divide(base, 4, RoundingMode.HALF_UP).compareTo(DIFFERENCE_RATIO) > 0) {
            return fulfilError(check ? "QC_SKU_DIFFERENCE_RATIO_EXCEPTION" : "SORTING_SKU_DIFFERENCE_RATIO_EXCEPTION", "数量" + num(qty) + "与"
                    + (check ? "分拣数量" : "申请数量") + num(base) + "差异超过20%，是否继续提交？");
        }
        if (check) {
            d.checked = qty;
        } else {
            d.picked = qty;
            if (r.receiptsorderstatus == 0) r.receiptsorderstatus = 1;
        }
        return fulfil(true);
    }

    private Map<String, Object> freshGroupView(FulfilGroup g, FulfilDetail current) throws ApiError {
        FulfilRequire r = require(g.requireid);
        List<FulfilDetail> details = groupDetails(g);
        FulfilDetail first = details.get(0);
        Hub firstHub = hub(r.warehouseid, first.deliveryhubno);
        Route route = route(firstHub.routeid);
        Sku firstSku = sku(first.skucode);
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal picked = BigDecimal.ZERO;
        Set<String> kinds = new LinkedHashSet<>();
        Set<String> hubs = new LinkedHashSet<>();
        int done = 0;
        for (FulfilDetail d : details) {
            total = total.add(d.qty);
            picked = picked.add(orZero(d.picked));
            kinds.add(d.skucode);
            hubs.add(d.deliveryhubno);
            if (d.picked != null) done++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("fulfilrequireid", r.id);
        m.put("receiptsorderno", r.receiptsorderno);
        m.put("shardingkeyfieldvalue", r.warehouseid);
        m.put("shardingkeyfieldtype", 1);
        m.put("systemsourcereceiptstype", 1);
        m.put("pickingstrategy", g.pickingstrategy);
        m.put("tasktype", g.pickingstrategy);
        m.put("taskreceipttype", 1);
        m.put("skutypetotal", kinds.size());
        m.put("deliveryhubtypetotal", hubs.size());
        m.put("skuqtypickedtotal", num(total));
        m.put("finishedskuqtypicked", num(picked));
        m.put("finishcount", done);
        m.put("totalcount", details.size());
        m.put("finishedtotalcount", String.valueOf(done));
        m.put("routename", route == null ? null : route.routename);
        m.put("converyname", firstHub.converge);
        if (g.pickingstrategy == 2) {
            m.put("deliveryhubno", firstHub.deliveryhubno);
            m.put("deliveryhubname", firstHub.deliveryhubname);
        } else {
            m.put("skuname", firstSku.skuname);
            m.put("skubarcode", firstSku.barcode);
            m.put("skucode", firstSku.skucode);
            m.put("skutotal", num(total));
        }
        if (current != null) {
            Sku sku = sku(current.skucode);
            Hub hub = hub(r.warehouseid, current.deliveryhubno);
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", current.id);
            t.put("taskgroupid", g.id);
            t.put("fulfilrequireid", r.id);
            t.put("shardingkeyfieldvalue", r.warehouseid);
            t.put("shardingkeyfieldtype", 1);
            t.put("deliveryhubno", hub.deliveryhubno);
            t.put("deliveryhubname", hub.deliveryhubname);
            t.put("skuname", sku.skuname);
            t.put("skucode", sku.skucode);
            t.put("skubarcode", sku.barcode);
            t.put("skuunitname", sku.unit);
            t.put("skutotalcount", num(current.qty));
            t.put("skutypetotal", kinds.size());
            t.put("isstandard", sku.isstandard);
            t.put("taskreceipttype", 1);
            t.put("skuqtypicked", num(current.qty));
            t.put("finishedskuqtypicked", num(current.picked));
            t.put("alloclocation", r.placecode);
            m.put("fulfilsortingtaskhubdto", t);
        }
        return m;
    }

    private boolean groupDone(FulfilGroup g) {
        for (String id : g.order) {
            if (detail(id).picked == null) return false;
        }
        return true;
    }

    private List<FulfilDetail> groupDetails(FulfilGroup g) {
        List<FulfilDetail> list = new ArrayList<>();
        for (String id : g.order) list.add(detail(id));
        return list;
    }

    private FulfilGroup fulfilGroup(Call call, String id) throws ApiError {
        String wh = call.warehouse().id;
        for (FulfilGroup g : seed.fulfilGroups) {
            if (g.id.equals(id) && require(g.requireid).warehouseid.equals(wh)) return g;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "分拣任务组不存在");
    }

    // ---------------------------------------------------------------- fulfil orders

    /** NoOrderPickPresenter.search: fulfil orders by creation time and status. */
    private Object requireList(Call call) throws ApiError {
        String wh = fulfilWarehouse(call);
        long from = longOr(call, "createstarttime", Long.MIN_VALUE);
        long to = longOr(call, "createendtime", Long.MAX_VALUE);
        Set<Integer> statuses = new LinkedHashSet<>();
        JsonElement s = call.bodyObject().get("receiptsorderstatuses");
        if (s != null && s.isJsonArray()) {
            for (JsonElement e : s.getAsJsonArray()) statuses.add(e.getAsInt());
        }
        List<Object> all = new ArrayList<>();
        for (FulfilRequire r : seed.fulfilRequires) {
            if (!r.warehouseid.equals(wh) || r.createdat < from || r.createdat > to) continue;
            if (!statuses.isEmpty() && !statuses.contains(r.receiptsorderstatus)) continue;
            all.add(requireView(r));
        }
        Map<String, Object> p = page(call, all, 20);
        return fulfil(map("fulfilrequirehubdtolist", p.get("rows")));
    }

    /** NoOrderPickExecute / NoQcExecutePresenter.getDetail. */
    private Object requireDetail(Call call) throws ApiError {
        return fulfil(requireView(requireOf(call, "fulfilrequireid")));
    }

    /** The order's hubs (with their totals). */
    private Object requireHubs(Call call) throws ApiError {
        FulfilRequire r = requireOf(call, "fulfilrequireid");
        Map<String, List<FulfilDetail>> byHub = new LinkedHashMap<>();
        for (FulfilDetail d : requireDetails(r)) byHub.computeIfAbsent(d.deliveryhubno, k -> new ArrayList<>()).add(d);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<FulfilDetail>> e : byHub.entrySet()) {
            Hub hub = hub(r.warehouseid, e.getKey());
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal picked = BigDecimal.ZERO;
            for (FulfilDetail d : e.getValue()) {
                total = total.add(d.qty);
                picked = picked.add(orZero(d.picked));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("deliveryhubno", hub.deliveryhubno);
            m.put("deliveryhubname", hub.deliveryhubname);
            m.put("deliveryhubtype", String.valueOf(hub.deliveryhubtype));
            m.put("skutotalcount", num(total));
            m.put("completedskutotalcount", num(picked));
            list.add(m);
        }
        return fulfil(list);
    }

    /** The order's distinct SKUs. */
    private Object requireSkus(Call call) throws ApiError {
        FulfilRequire r = requireOf(call, "fulfilrequireid");
        Map<String, BigDecimal> totals = new LinkedHashMap<>();
        for (FulfilDetail d : requireDetails(r)) totals.merge(d.skucode, d.qty, BigDecimal::add);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> e : totals.entrySet()) {
            Sku sku = sku(e.getKey());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("skucode", sku.skucode);
            m.put("skuname", sku.skuname);
            m.put("skubarcode", sku.barcode);
            m.put("skuunit", sku.unit);
            m.put("skuunitname", sku.unit);
            m.put("skutotalcount", num(e.getValue()));
            list.add(m);
        }
        return fulfil(list);
    }

    /** The SKU lines for one hub of the order. */
    private Object requireSkusOfHub(Call call) throws ApiError {
        FulfilRequire r = requireOf(call, "fulfilrequireid");
        String hubNo = call.required("deliveryhubno");
        List<Object> list = new ArrayList<>();
        for (FulfilDetail d : requireDetails(r)) {
            if (d.deliveryhubno.equals(hubNo)) list.add(detailSkuView(r, d));
        }
        return fulfil(list);
    }

    /** The hub lines for one SKU of the order. */
    private Object requireHubsOfSku(Call call) throws ApiError {
        FulfilRequire r = requireOf(call, "fulfilrequireid");
        Sku sku = skuByCode(call.required("skucode"));
        List<Object> list = new ArrayList<>();
        for (FulfilDetail d : requireDetails(r)) {
            if (sku == null || !d.skucode.equals(sku.skucode)) continue;
            Hub hub = hub(r.warehouseid, d.deliveryhubno);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.id);
            m.put("deliveryhubno", hub.deliveryhubno);
            m.put("deliveryhubname", hub.deliveryhubname);
            m.put("deliveryhubtype", String.valueOf(hub.deliveryhubtype));
            m.put("skutotalcount", num(d.qty));
            m.put("skumintotalnumber", num(d.minqty));
            m.put("skuunit", sku.unit);
            m.put("skuunitname", sku.unit);
            m.put("skuqtypicked", num(d.picked));
            m.put("skuqtychecked", num(d.checked));
            m.put("fulfilrequiredetailid", d.id);
            m.put("fulfiltaskid", d.taskgroupid);
            list.add(m);
        }
        return fulfil(list);
    }

    /** NoQcExecutePresenter.getSkuInfo: the scanned SKU's line for the chosen hub. */
    private Object requireSkuAtHub(Call call) throws ApiError {
        FulfilRequire r = requireOf(call, "fulfilrequireid");
        String code = call.required("skucode");
        String hubNo = call.required("deliveryhubcode");
        Sku sku = skuByCode(code);
        for (FulfilDetail d : requireDetails(r)) {
            if (sku != null && d.skucode.equals(sku.skucode) && d.deliveryhubno.equals(hubNo)) return fulfil(detailSkuView(r, d));
        }
        return fulfilError(null, "分站【" + hubNo + "】没有商品【" + code + "】");
    }

    /** NoOrderPickExecutePresenter.checkAllPicked: data is true while some line is not sorted. */
    private Object requireHasUnfinished(Call call) throws ApiError {
        FulfilRequire r = requireOf(call, "fulfilrequireid");
        boolean open = false;
        for (FulfilDetail d : requireDetails(r)) {
            if (d.picked == null) open = true;
        }
        return fulfil(open);
    }

    /** NoOrderPickExecutePresenter.execute: the order is sorted. */
    private Object requireSorted(Call call) throws ApiError {
        FulfilRequire r = requireOf(call, "requireid");
        if (r.receiptsorderstatus == 2) return fulfilError(null, "申请单已分拣完成");
        r.receiptsorderstatus = 2;
        return fulfil(true);
    }

    private Map<String, Object> requireView(FulfilRequire r) {
        List<FulfilDetail> details = requireDetails(r);
        Set<String> hubs = new LinkedHashSet<>();
        Set<String> skus = new LinkedHashSet<>();
        BigDecimal total = BigDecimal.ZERO;
        Map<String, Boolean> hubDone = new LinkedHashMap<>();
        Map<String, Boolean> skuDone = new LinkedHashMap<>();
        BigDecimal picked = BigDecimal.ZERO;
        for (FulfilDetail d : details) {
            hubs.add(d.deliveryhubno);
            skus.add(d.skucode);
            total = total.add(d.qty);
            picked = picked.add(orZero(d.picked));
            hubDone.merge(d.deliveryhubno, d.picked != null, Boolean::logicalAnd);
            skuDone.merge(d.skucode, d.picked != null, Boolean::logicalAnd);
        }
        int hubsDone = 0;
        for (boolean b : hubDone.values()) if (b) hubsDone++;
        int skusDone = 0;
        for (boolean b : skuDone.values()) if (b) skusDone++;
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("allfulfilrequirestatisticsinfodto", counts(hubs.size(), skus.size(), total));
        stats.put("finishedfulfilrequirestatisticsinfodto", counts(hubsDone, skusDone, picked));
        stats.put("unfinishfulfilrequirestatisticsinfodto", counts(hubs.size() - hubsDone, skus.size() - skusDone, total.subtract(picked).max(BigDecimal.ZERO)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("receiptsorderno", r.receiptsorderno);
        m.put("createdat", String.valueOf(r.createdat));
        m.put("createdby", r.createdby);
        m.put("shardingkeyfieldvalue", r.warehouseid);
        m.put("shardingkeyfieldtype", 1);
        m.put("receiptstype", 1);
        m.put("fulfilrequirestatisticsdto", stats);
        m.put("receiptsorderstatus", r.receiptsorderstatus);
        m.put("placecode", r.placecode);
        m.put("skugradenames", r.skugradenames);
        return m;
    }

    private static Map<String, Object> counts(int hubs, int skus, BigDecimal qty) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deliveryhubtotal", String.valueOf(hubs));
        m.put("skutypetotal", String.valueOf(skus));
        m.put("skutotal", num(qty));
        return m;
    }

    private Map<String, Object> detailSkuView(FulfilRequire r, FulfilDetail d) throws ApiError {
        Sku sku = sku(d.skucode);
        Hub hub = hub(r.warehouseid, d.deliveryhubno);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("skucode", sku.skucode);
        m.put("skuname", sku.skuname);
        m.put("skubarcode", sku.barcode);
        m.put("skuunit", sku.unit);
        m.put("skuunitname", sku.unit);
        m.put("skutotalcount", num(d.qty));
        m.put("skumintotalnumber", num(d.minqty));
        m.put("deliveryhubcode", hub.deliveryhubno);
        m.put("deliveryhubname", hub.deliveryhubname);
        m.put("skuqtypicked", num(d.picked));
        m.put("skuqtychecked", num(d.checked));
        m.put("completedskutotalcount", num(d.picked));
        m.put("fulfilrequiredetailid", d.id);
        m.put("fulfiltaskid", d.taskgroupid);
        m.put("finishedflag", d.picked == null ? 0 : 1);
        return m;
    }

    private List<FulfilDetail> requireDetails(FulfilRequire r) {
        List<FulfilDetail> list = new ArrayList<>();
        for (FulfilDetail d : seed.fulfilDetails) {
            if (d.requireid.equals(r.id)) list.add(d);
        }
        return list;
    }

    private FulfilRequire requireOf(Call call, String key) throws ApiError {
        String wh = fulfilWarehouse(call);
        String id = call.required(key);
        for (FulfilRequire r : seed.fulfilRequires) {
            if (r.id.equals(id) && r.warehouseid.equals(wh)) return r;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "申请单不存在");
    }

    private FulfilRequire require(String id) {
        for (FulfilRequire r : seed.fulfilRequires) {
            if (r.id.equals(id)) return r;
        }
        throw new IllegalStateException("fulfil order " + id);
    }

    private FulfilDetail detail(String id) {
        for (FulfilDetail d : seed.fulfilDetails) {
            if (d.id.equals(id)) return d;
        }
        return null;
    }

    /** The fulfil service keys data by shardingkeyfieldvalue, the warehouse id. */
    private static String fulfilWarehouse(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String key = call.str("shardingkeyfieldvalue");
        if (!isEmpty(key) && !key.equals(wh)) throw new ApiError(ApiError.BAD_PARAMETER, "仓库不一致");
        return wh;
    }

    /** The fulfil service's own wrapper inside data: {status, errorcode, errormsg, data}. */
    private static Map<String, Object> fulfil(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", true);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> fulfilError(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", false);
        m.put("data", false);
        m.put("errorcode", code);
        m.put("errormsg", message);
        return m;
    }

    // ---------------------------------------------------------------- merge flow

    /** MergeFlowPresenter: the hub and converge station of a carton. */
    private Object mergeFlowCarton(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String no = call.required("externno");
        Carton c = cartonByExternno(wh, no);
        if (c == null) throw new ApiError(OBD_ERROR, "箱号【" + no + "】不存在");
        Hub hub = hub(wh, c.deliveryhubno);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deliveryhubno", hub.deliveryhubno);
        m.put("deliveryhubname", hub.deliveryhubname);
        m.put("deliveryhubtype", hub.deliveryhubtype);
        m.put("deliveryhubid", hub.id);
        m.put("deliveryhubnoandconverge", hub.deliveryhubno + "-" + hub.converge);
        return m;
    }

    // ---------------------------------------------------------------- cartons and base data

    /** The carton of a container number still in the warehouse (not loaded). */
    private Carton activeCarton(String wh, String externno) {
        if (isEmpty(externno)) return null;
        for (Carton c : seed.cartons) {
            if (c.warehouseid.equals(wh) && externno.equals(c.externno) && c.status != CARTON_LOADED) return c;
        }
        return null;
    }

    /** The carton of a scanned number, loaded ones included. */
    private Carton cartonByExternno(String wh, String externno) {
        Carton c = activeCarton(wh, externno);
        if (c != null || isEmpty(externno)) return c;
        for (Carton x : seed.cartons) {
            if (x.warehouseid.equals(wh) && (externno.equals(x.externno) || externno.equals(x.cartonno))) return x;
        }
        return null;
    }

    private Carton cartonById(String wh, String id) throws ApiError {
        for (Carton c : seed.cartons) {
            if (c.id.equals(id) && c.warehouseid.equals(wh)) return c;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "箱子不存在");
    }

    private Carton unclosedCarton(String wh, String externno) throws ApiError {
        Carton c = activeCarton(wh, externno);
        if (c == null) throw new ApiError(OBD_ERROR, "箱号【" + externno + "】不存在");
        if (c.status >= CARTON_CLOSED) throw new ApiError(OBD_ERROR, "箱号【" + externno + "】已关板");
        return c;
    }

    private Carton newCarton(String wh, String externno, String hubNo, String orderid, String orderno) {
        Carton c = new Carton();
        c.id = String.valueOf(600000 + seq++);
        c.cartonno = "CT" + c.id;
        c.externno = externno;
        c.warehouseid = wh;
        c.deliveryhubno = hubNo;
        c.orderid = orderid;
        c.orderno = orderno;
        c.status = CARTON_OPEN;
        seed.cartons.add(c);
        return c;
    }

    private void addToCarton(Carton c, String skucode, BigDecimal qty, String orderid, String orderno) {
        for (CartonLine l : c.lines) {
            if (l.skucode.equals(skucode) && eq(l.orderno, orderno)) {
                l.qty = l.qty.add(qty);
                return;
            }
        }
        CartonLine l = new CartonLine();
        l.id = String.valueOf(650000 + seq++);
        l.skucode = skucode;
        l.qty = qty;
        l.orderid = orderid;
        l.orderno = orderno;
        c.lines.add(l);
    }

    private Lpn lpn(String wh, String lpnno) {
        for (Lpn l : seed.lpns) {
            if (l.lpnno.equals(lpnno) && l.warehouseid.equals(wh)) return l;
        }
        return null;
    }

    private Board board(String wh, String loadno) throws ApiError {
        for (Board b : seed.boards) {
            if (b.loadno.equals(loadno) && b.warehouseid.equals(wh)) return b;
        }
        throw new ApiError(OBD_ERROR, "板号【" + loadno + "】不存在");
    }

    private Hub hub(String wh, String no) throws ApiError {
        Hub h = hubOrNull(wh, no);
        if (h == null) throw new ApiError(OBD_ERROR, "分站【" + no + "】不存在");
        return h;
    }

    private Hub hubOrNull(String wh, String no) {
        for (Hub h : seed.hubs) {
            if (h.deliveryhubno.equals(no) && h.warehouseid.equals(wh)) return h;
        }
        return null;
    }

    private Route route(String id) {
        for (Route r : seed.routes) {
            if (r.id.equals(id)) return r;
        }
        return null;
    }

    private Carrier carrier(String id) {
        for (Carrier c : seed.carriers) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    private Car car(String plate) {
        for (Car c : seed.cars) {
            if (c.platenumber.equals(plate)) return c;
        }
        return null;
    }

    private Location location(String id) throws ApiError {
        for (Location l : seed.locations) {
            if (l.id.equals(id)) return l;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "库位不存在");
    }

    private Stock stock(String wh, String locationId, String skucode) {
        for (Stock s : seed.stock) {
            if (s.warehouseid.equals(wh) && s.locationid.equals(locationId) && s.skucode.equals(skucode)) return s;
        }
        return null;
    }

    private Sku sku(String code) throws ApiError {
        Sku s = skuByCode(code);
        if (s == null) throw new ApiError(ApiError.BAD_PARAMETER, "商品【" + code + "】不存在");
        return s;
    }

    /** By SKU code or barcode. */
    private Sku skuByCode(String code) {
        for (Sku s : seed.skus) {
            if (s.skucode.equals(code) || code.equals(s.barcode)) return s;
        }
        return null;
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

    /** One page of rows (pageindex from 1, pagesize or the given default): {total, pageindex, totalpage, rows}. */
    private static Map<String, Object> page(Call call, List<Object> all, int defaultSize) throws ApiError {
        int index = Math.max(1, intOr(call, "pageindex", 1));
        int size = Math.max(1, intOr(call, "pagesize", defaultSize));
        int from = Math.min(all.size(), (index - 1) * size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", all.size());
        m.put("pageindex", index);
        m.put("totalpage", (all.size() + size - 1) / size);
        m.put("rows", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return m;
    }

    private static Map<String, Object> page(List<Object> all) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", all.size());
        m.put("pageindex", 1);
        m.put("totalpage", 1);
        m.put("rows", all);
        return m;
    }

    private static int intOr(Call call, String key, int fallback) throws ApiError {
        String v = call.str(key);
        if (isEmpty(v)) return fallback;
        try {
            return new BigDecimal(v.trim()).intValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAMETER, "参数" + key + "格式错误");
        }
    }

    private static long longOr(Call call, String key, long fallback) throws ApiError {
        String v = call.str(key);
        if (isEmpty(v)) return fallback;
        try {
            return new BigDecimal(v.trim()).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAMETER, "参数" + key + "格式错误");
        }
    }

    private static Boolean bool(Call call, String key) throws ApiError {
        JsonElement e = call.bodyObject().get(key);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
