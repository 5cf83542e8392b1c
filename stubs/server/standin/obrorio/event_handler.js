// The event script: it answers each call from the SDK with the input it read.
function onStateChange(id) {
  Android.onResult(id, JSON.stringify({output: {}}));
}
function calculateCurrentFlow(id) {
  var input = JSON.parse(Android.getInputParams(id))[0];
  var flows = input.config.events[input.event.name].flows;
  Android.onResult(id, JSON.stringify({output: {flow: Object.keys(flows)[0]}}));
}
