// Stand-in for the WMS back end: the container (LPN) label paths: label types and destinations of
// the warehouse, creating a batch of LPN codes to print, and the carton contents of an LPN for the
// detail label. Seed: stubs/data/seed-printmoudle.json.
package standin.wms;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrintRoutes implements Routes {

    // ---------------------------------------------------------------- seed / state

    static class Seed {
        List<LpnType> lpnTypes = new ArrayList<>();
        List<Hub> hubs = new ArrayList<>();
        List<Container> containers = new ArrayList<>();
    }

    /** An LPN label type (PdaLpnTempBean). */
    static class LpnType {
        String warehouseid;
        int lpntype;
        String lpntypename;
    }

    /** A delivery hub, the destination on the label (PdaDeliveryHubBean). */
    static class Hub {
        String warehouseid;
        String id;
        String code;
        String name;
    }

    /** An LPN with the cartons received into it. */
    static class Container {
        String warehouseid;
        String code;
        int lpntype;
        String shopcode;
        String shopname;
        String createdate;
        List<Carton> cartons = new ArrayList<>();
    }

    /** Field names as LpnSkuInfo reads them. */
    static class Carton {
        String createdby;
        String printname;
        String purchasegroup;
        String num;
        String packagenum;
        String wholenum;
        String scatterednum;
    }

    private Seed seed;
    private long seq = 1;

    @Override
    public void register(WmsServer s) {
        seed = s.seed("printmoudle", Seed.class);
        s.post("/api/wms-mst-center/lpn/selectbyprinterlpn", this::labelOptions);
        s.post("/api/wms-mst-center/lpn/pdabatchcreate", this::batchCreate);
        s.post("/api/wms-ibd-hub/boxreceipt/selectcartonbyexternno", this::lpnDetail);
    }

    /** -> VesselPropBean: the warehouse's LPN label types and delivery hubs. */
    private Object labelOptions(Call call) throws ApiError {
        String wh = call.warehouse().id;
        List<Object> types = new ArrayList<>();
        for (LpnType t : seed.lpnTypes) {
            if (!t.warehouseid.equals(wh)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lpntype", t.lpntype);
            m.put("lpntypename", t.lpntypename);
            types.add(m);
        }
        List<Object> hubs = new ArrayList<>();
        for (Hub h : seed.hubs) {
            if (!h.warehouseid.equals(wh)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", h.id);
            m.put("code", h.code);
            m.put("name", h.name);
            hubs.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lpntempvos", types);
        m.put("deliveryhubvos", hubs);
        return m;
    }

    /**
     * {lpntype, towarehouseid, number} -> VesselBatchListModel: number new LPN codes of that type
     * for the hub (none when towarehouseid is empty), each an empty container from now on.
     */
    private Object batchCreate(Call call) throws ApiError {
        WmsState.Warehouse wh = call.warehouse();
        String typeText = call.str("lpntype");
        LpnType type = null;
        for (LpnType t : seed.lpnTypes) {
            if (t.warehouseid.equals(wh.id) && String.valueOf(t.lpntype).equals(typeText)) type = t;
        }
        if (type == null) throw new ApiError(ApiError.BAD_PARAMETER, "请选择容器类型");
        String hubId = call.str("towarehouseid");
        Hub hub = null;
        if (hubId != null && !hubId.isEmpty()) {
            for (Hub h : seed.hubs) {
                if (h.warehouseid.equals(wh.id) && h.id.equals(hubId)) hub = h;
            }
            if (hub == null) throw new ApiError(ApiError.BAD_PARAMETER, "目的地不存在");
        }
        int number;
        try {
            number = new BigDecimal(call.required("number")).intValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAMETER, "打印数量必须为整数");
        }
        if (number <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "打印数量必须大于0");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(call.state.now()));
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            Container c = new Container();
            c.warehouseid = wh.id;
            c.code = wh.code + String.format("%02d", type.lpntype) + new SimpleDateFormat("yyMMdd").format(new Date())
                    + String.format("%05d", seq++);
            c.lpntype = type.lpntype;
            c.shopcode = hub == null ? "" : hub.code;
            c.shopname = hub == null ? "" : hub.name;
            c.createdate = now;
            seed.containers.add(c);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("number", 1);
            m.put("code", c.code);
            m.put("lpntype", type.lpntype);
            m.put("lpntypename", type.lpntypename);
            if (hub != null) {
                m.put("towarehouseid", hub.id);
                m.put("towarehousecode", hub.code);
                m.put("towarehousename", hub.name);
            }
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pdalpnvolist", list);
        return data;
    }

    /** Codes of the warehouse's containers, oldest first (the seed's, then the ones created). */
    public List<String> containerCodes(String wh) {
        List<String> list = new ArrayList<>();
        for (Container c : seed.containers) {
            if (c.warehouseid.equals(wh)) list.add(c.code);
        }
        return list;
    }

    /** {externno} -> LpnDetailModel: the LPN's destination and the cartons in it. */
    private Object lpnDetail(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String code = call.required("externno");
        for (Container c : seed.containers) {
            if (c.warehouseid.equals(wh) && c.code.equalsIgnoreCase(code)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("code", c.code);
                m.put("shopcode", c.shopcode);
                m.put("shopname", c.shopname);
                m.put("createdate", c.createdate);
                m.put("printcartondetailbodylist", c.cartons);
                return m;
            }
        }
        throw new ApiError(ApiError.BAD_PARAMETER, "容器不存在: " + code);
    }
}
