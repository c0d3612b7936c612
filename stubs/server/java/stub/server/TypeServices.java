/* Backend stand-in (stubs/): the services of the categories' air-cargo flow. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

class TypeServices {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(StubServer server) {
        // The air-cargo stages (data "airSteps"; each waybill of "airCargo" holds [start, end] per
        // stage done): per stage, how many of the waybills matching EntryId / BillNo finished it in
        // the period (Flag 1 day, 2 week, 3 month: the last 1 / 7 / 30 days up to the data's latest
        // day) and their average time.
        server.register("AirportNvlDateApp", request -> {
            request.user();
            int days = "3".equals(request.get("Flag")) ? 30 : "2".equals(request.get("Flag")) ? 7 : 1;
            LocalDate last = LocalDate.MIN;
            for (JsonElement e : server.list("airCargo")) {
                for (JsonElement stage : e.getAsJsonObject().getAsJsonArray("stages")) {
                    LocalDate end = LocalDateTime.parse(stage.getAsJsonArray().get(1).getAsString(), TIME).toLocalDate();
                    last = end.isAfter(last) ? end : last;
                }
            }
            LocalDate from = last.minusDays(days - 1);
            JsonArray steps = server.list("airSteps");
            JsonArray out = new JsonArray();
            for (int i = 0; i < steps.size(); i++) {
                int count = 0;
                long minutes = 0;
                for (JsonElement e : server.list("airCargo")) {
                    JsonObject row = e.getAsJsonObject();
                    JsonArray stages = row.getAsJsonArray("stages");
                    if (!StubServer.str(row, "ENTRY_ID").contains(request.get("EntryId"))
                            || !StubServer.str(row, "BILL_NO").contains(request.get("BillNo")) || stages.size() <= i) {
                        continue;
                    }
                    LocalDateTime start = LocalDateTime.parse(stages.get(i).getAsJsonArray().get(0).getAsString(), TIME);
                    LocalDateTime end = LocalDateTime.parse(stages.get(i).getAsJsonArray().get(1).getAsString(), TIME);
                    if (!end.toLocalDate().isBefore(from) && !end.toLocalDate().isAfter(last)) {
                        count++;
                        minutes += ChronoUnit.MINUTES.between(start, end);
                    }
                }
                long average = count == 0 ? 0 : Math.round((double) minutes / count);
                JsonObject step = new JsonObject();
                step.addProperty("stepName", steps.get(i).getAsString());
                step.addProperty("stepNum", String.valueOf(count));
                step.addProperty("averageTime", average >= 60 ? average / 60 + "小时" + average % 60 + "分" : average + "分");
                out.add(step);
            }
            return out;
        });
    }
}
