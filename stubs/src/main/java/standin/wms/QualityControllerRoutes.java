// Stand-in for the WMS back end: the quality-control paths (task groups waiting for a check per
// cache shelf, receiving a group, its tasks and checking each, shelf lookup by location code, and
// putting checked goods back on their pick face) with their state. Seed: stubs/data/seed-qualitycontroller.json. Damage and
// clearance of checked goods are handed to the Flutter side and call none of these paths.
package standin.wms;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.wms.Values.num;

public class QualityControllerRoutes implements Routes {

    // ---------------------------------------------------------------- seed / state

    static class Seed {
        List<Location> locations = new ArrayList<>();
        List<TaskGroup> taskGroups = new ArrayList<>();
        List<Task> tasks = new ArrayList<>();
        List<Dealing> dealings = new ArrayList<>();
    }

    static class Location {
        String warehouseid;
        String locationcode;
        /** The cache shelf (板位) the location belongs to. */
        String shelfcode;
    }

    /** A group of check tasks on one cache shelf; field names as QualityControllerCheckBean reads them. */
    static class TaskGroup {
        String taskgroupid;
        String warehouseid;
        String workshopname;
        String shelfcode;
        /** User id of the quality controller who received the group; null while open. */
        String receivedby;
        boolean finished;
    }

    /** Checked stock waiting to be handled; field names as QualityControllerProcessedBean reads them. */
    static class Dealing {
        String warehouseid;
        String inventoryid;
        String barcode;
        String skucode;
        String skuname;
        String skuunit;
        String companyid;
        String workshopcode;
        String workshopname;
        String locationid;
        String locationcode;
        String alloclocationcode;
        BigDecimal qtydealing;
        boolean standard;
    }

    /** One good of a task group to check; once checked it goes to the goods to handle. */
    static class Task extends Dealing {
        String taskgroupid;
        boolean checked;
    }

    private Seed seed;
    /** Quantity put back per pick-face location and SKU: "location/sku" -> quantity. */
    private final Map<String, BigDecimal> returned = new LinkedHashMap<>();

    @Override
    public void register(WmsServer s) {
        seed = s.seed("qualitycontroller", Seed.class);
        s.post("/api/wms-inv-center/w/qualitytask/list", this::list);
        s.post("/api/wms-inv-hub/idlereplenishment/scanlocation", this::scanLocation);
        s.post("/api/wms-inv-center/w/qualitytask/receivetask", this::receiveTask);
        s.post("/api/wms-inv-center/w/qualitytask/finishtaskgroup", this::finishTaskGroup);
        s.post("/api/wms-inv-center/w/qualitytask/finishcheckingtask", this::finishCheckingTask);
    }

    /**
     * ?qualitytype=1|2 -> QualityControllerData: both tab counts, with the groups to check (1) or the
     * goods to handle (2). Groups received by another user are not offered. With a taskgroupid, the
     * dealing list holds that group's tasks still to check instead.
     */
    private Object list(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String type = param(call, "qualitytype");
        if (!"1".equals(type) && !"2".equals(type)) throw new ApiError(ApiError.BAD_PARAMETER, "参数qualitytype错误");
        String groupId = param(call, "taskgroupid");
        List<Map<String, Object>> checking = new ArrayList<>();
        int checkingcount = 0;
        for (TaskGroup g : seed.taskGroups) {
            if (!g.warehouseid.equals(wh) || g.finished) continue;
            if (g.receivedby != null && !g.receivedby.equals(call.user().id)) continue;
            List<Task> open = openTasks(g.taskgroupid);
            checkingcount += open.size();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("taskgroupid", g.taskgroupid);
            m.put("workshopname", g.workshopname);
            m.put("shelfcode", g.shelfcode);
            m.put("taskcount", open.size());
            m.put("skucount", open.stream().map(t -> t.skucode).distinct().count());
            m.put("taskassigned", g.receivedby != null);
            checking.add(m);
        }
        List<Map<String, Object>> dealing = new ArrayList<>();
        List<? extends Dealing> goods = groupId == null ? seed.dealings : openTasks(received(call, groupId).taskgroupid);
        for (Dealing d : goods) {
            if (!d.warehouseid.equals(wh) || d.qtydealing.signum() <= 0) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("inventoryid", d.inventoryid);
            m.put("barcode", d.barcode);
            m.put("skucode", d.skucode);
            m.put("skuname", d.skuname);
            m.put("skuunit", d.skuunit);
            m.put("companyid", d.companyid);
            m.put("workshopcode", d.workshopcode);
            m.put("workshopname", d.workshopname);
            m.put("locationid", d.locationid);
            m.put("locationcode", d.locationcode);
            m.put("alloclocationcode", d.alloclocationcode);
            m.put("qtydealing", num(d.qtydealing));
            m.put("standard", d.standard);
            dealing.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("checkingcount", checkingcount);
        data.put("dealingcount", dealing.size());
        if ("1".equals(type) && groupId == null) {
            data.put("chekinglist", checking);
        } else {
            data.put("dealinglist", dealing);
        }
        return data;
    }

    /** ?reptype=1&locationcode -> {shelfcode}: the cache shelf of a quality-control location. */
    private Object scanLocation(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String code = param(call, "locationcode");
        if (code == null || code.isEmpty()) throw new ApiError(ApiError.BAD_PARAMETER, "请扫描货位");
        for (Location l : seed.locations) {
            if (l.warehouseid.equals(wh) && l.locationcode.equalsIgnoreCase(code)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("shelfcode", l.shelfcode);
                return m;
            }
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "货位不存在: " + code);
    }

    /** ?taskgroupid: the user receives the group (again if it already holds it). */
    private Object receiveTask(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String id = param(call, "taskgroupid");
        for (TaskGroup g : seed.taskGroups) {
            if (!g.warehouseid.equals(wh) || !g.taskgroupid.equals(id)) continue;
            if (g.finished) throw new ApiError(ApiError.BAD_PARAMETER, "任务已完成");
            if (g.receivedby != null && !g.receivedby.equals(call.user().id)) {
                throw new ApiError(ApiError.BAD_PARAMETER, "任务已被他人领取");
            }
            g.receivedby = call.user().id;
            return null;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "任务不存在");
    }

    /**
     * ?inventoryid&qtydealing -> {result: 1}: the quantity goes back to the goods' pick face and
     * leaves the goods to handle (whole units for standard goods).
     */
    private Object finishTaskGroup(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String id = param(call, "inventoryid");
        BigDecimal qty;
        try {
            qty = new BigDecimal(param(call, "qtydealing").trim());
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.BAD_PARAMETER, "返架数量格式错误");
        }
        for (Dealing d : seed.dealings) {
            if (!d.warehouseid.equals(wh) || !d.inventoryid.equals(id)) continue;
            if (qty.signum() <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "返架数量必须大于0");
            if (qty.compareTo(d.qtydealing) > 0) throw new ApiError(ApiError.BAD_PARAMETER, "返架数量不能大于质差数量");
            if (d.standard && qty.stripTrailingZeros().scale() > 0) {
                throw new ApiError(ApiError.BAD_PARAMETER, "标品返架数量必须为整数");
            }
            d.qtydealing = d.qtydealing.subtract(qty);
            returned.merge(d.alloclocationcode + "/" + d.skucode, qty, BigDecimal::add);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", 1);
            return m;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "库存不存在");
    }

    /**
     * ?taskgroupid&inventoryid&qtydealing: the task is checked with that quantity, which goes to the
     * goods to handle; the group is finished with its last task.
     */
    private Object finishCheckingTask(Call call) throws ApiError {
        TaskGroup g = received(call, param(call, "taskgroupid"));
        BigDecimal qty;
        try {
            qty = new BigDecimal(param(call, "qtydealing").trim());
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.BAD_PARAMETER, "检验数量格式错误");
        }
        for (Task t : openTasks(g.taskgroupid)) {
            if (!t.inventoryid.equals(param(call, "inventoryid"))) continue;
            if (qty.signum() <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "检验数量必须大于0");
            if (qty.compareTo(t.qtydealing) > 0) throw new ApiError(ApiError.BAD_PARAMETER, "检验数量不能大于待处理数量");
            if (t.standard && qty.stripTrailingZeros().scale() > 0) {
                throw new ApiError(ApiError.BAD_PARAMETER, "标品检验数量必须为整数");
            }
            t.checked = true;
            t.qtydealing = qty;
            seed.dealings.add(t);
            g.finished = openTasks(g.taskgroupid).isEmpty();
            return null;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "任务不存在或已检验");
    }

    /** The group of this warehouse that the user has received. */
    private TaskGroup received(Call call, String taskgroupid) throws ApiError {
        for (TaskGroup g : seed.taskGroups) {
            if (!g.warehouseid.equals(call.warehouse().id) || !g.taskgroupid.equals(taskgroupid)) continue;
            if (g.finished) throw new ApiError(ApiError.BAD_PARAMETER, "任务已完成");
            if (!call.user().id.equals(g.receivedby)) throw new ApiError(ApiError.BAD_PARAMETER, "请先领取任务");
            return g;
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "任务不存在");
    }

    private List<Task> openTasks(String taskgroupid) {
        List<Task> open = new ArrayList<>();
        for (Task t : seed.tasks) {
            if (t.taskgroupid.equals(taskgroupid) && !t.checked) open.add(t);
        }
        return open;
    }

    // ---------------------------------------------------------------- state, as tests read it

    /** User id of whoever received the task group (null while open). */
    public String receivedBy(String taskgroupid) {
        for (TaskGroup g : seed.taskGroups) {
            if (g.taskgroupid.equals(taskgroupid)) return g.receivedby;
        }
        return null;
    }

    /** Quantity of the checked goods still to handle, as plain text. */
    public String dealingQty(String inventoryid) {
        for (Dealing d : seed.dealings) {
            if (d.inventoryid.equals(inventoryid)) return num(d.qtydealing);
        }
        return null;
    }

    /** Quantity put back on the pick face (by code) of the SKU, as plain text (null when none). */
    public String returnedQty(String locationcode, String skucode) {
        return num(returned.get(locationcode + "/" + skucode));
    }

    /** The presenters send their parameters as a query map (HttpManager.post(url, map)). */
    private static String param(Call call, String key) {
        return call.query.get(key);
    }
}
