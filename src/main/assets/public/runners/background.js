// Stores each entry of a data message in the runner's key/value store.
addEventListener('pushNotification', (resolve, reject, args) => {
  Object.keys(args).forEach((key) => CapacitorKV.set(key, args[key]));
  resolve();
});
