/* Backend stand-in (stubs/): the services of the categories' air-cargo flow. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;

class TypeServices {

    static void register(StubServer server) {
        // The air-cargo stages (data "airSteps"; each waybill of "airCargo" is dated days_ago before today
        // and holds [start, end] times of that day per stage done): per stage, how many of the waybills
        // matching EntryId / BillNo finished it in the period (Flag 1 today, 2 this week Monday to Sunday,
        // 3 this month) and their average time.
        server.register("AirportNvlDateApp", request -> {
            request.user();
            LocalDate today = LocalDate.now(), from = today, last = today;
            if ("2".equals(request.get("Flag"))) {
                from = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                last = from.plusDays(6);
            } else if ("3".equals(request.get("Flag"))) {
                from = today.withDayOfMonth(1);
                last = today.with(TemporalAdjusters.lastDayOfMonth());
            }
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
                    LocalDate day = today.minusDays(row.get("days_ago").getAsInt());
                    if (!day.isBefore(from) && !day.isAfter(last)) {
                        count++;
                        minutes += ChronoUnit.MINUTES.between(LocalTime.parse(stages.get(i).getAsJsonArray().get(0).getAsString()),
                                LocalTime.parse(stages.get(i).getAsJsonArray().get(1).getAsString()));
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
